/*
 * Names the two carousel layouts and turns a type string into one of them.
 */
package com.fendabex.drariria.core.uistate

enum class CarouselType {
    BASIC, BIG_BANNER;

    companion object {
        /**
         * Only an exact "extended" gives BIG_BANNER; "basic", any other text or a different letter
         * case falls back to BASIC.
         */
        fun fromType(type: String): CarouselType {
            return when(type) {
                "extended" -> BIG_BANNER
                "basic" -> BASIC
                else -> BASIC
            }
        }
    }
}
