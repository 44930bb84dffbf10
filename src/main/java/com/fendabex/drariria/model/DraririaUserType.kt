/*
 * Maps a numeric code or a YES/NO text to a user type, and returns None for anything unmatched.
 */
package com.fendabex.drariria.model

enum class DraririaUserType(val value: Int, val childYN: String) {
    None(0, ""),
    Adult(1, "NO"),
    Child(2, "YES");

    companion object {

        /**
         * Matches exactly and case-sensitively, so "YES" gives Child but "yes" gives None.
         */
        @JvmStatic
        fun fromChildYN(childYN: String): DraririaUserType {
            for (type in entries) {
                if (type.childYN == childYN) {
                    return type
                }
            }
            return None
        }

        /**
         * For example, 2 gives Child, while 3 or -1 gives None.
         */
        @JvmStatic
        fun fromInt(value: Int): DraririaUserType {
            for (type in entries) {
                if (type.value == value) {
                    return type
                }
            }
            return None
        }
    }
}
