/*
 * Exposes the nanoseconds of a Timestamp as a property object: get casts its receiver to Timestamp
 * and returns Timestamp.c, and the companion holds one shared instance.
 */
package app.extras

import com.google.firebase.Timestamp

import kotlin.jvm.internal.y_2

class NanosecondsProperty(name:String, ordinal:Int, signature:String, fb:Class<*>): y_2(name, ordinal, signature, fb) {

    override fun get(receiver: Any?): Int {
        return (receiver as Timestamp).c
    }

    companion object {
        @JvmField
        val nanosecondsProperty = NanosecondsProperty("nanoseconds", 0, "getNanoseconds()I", Timestamp::class.java)
    }

}
