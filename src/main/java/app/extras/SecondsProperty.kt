/*
 * Exposes the seconds of a Timestamp as a property object: get casts its receiver to Timestamp and
 * returns Timestamp.b, and the companion holds one shared instance.
 */
package app.extras

import com.google.firebase.Timestamp

import kotlin.jvm.internal.y_2

class SecondsProperty(name:String, ordinal:Int, signature:String, fd:Class<*>):y_2(name, ordinal, signature, fd) {

    override fun get(receiver: Any?): Long {
        return (receiver as Timestamp).b
    }

    companion object {
        @JvmField
        val secondsProperty = SecondsProperty("seconds", 0, "getSeconds()J", Timestamp::class.java)
    }

}
