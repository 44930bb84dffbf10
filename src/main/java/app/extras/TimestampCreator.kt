/*
 * Rebuilds a Timestamp from a Parcel by reading a long and then an int, so the writer must have
 * written them in that order. newArray returns an all-null array.
 */
package app.extras

import android.os.Parcel
import android.os.Parcelable

import com.google.firebase.Timestamp

class TimestampCreator : Parcelable.Creator<Timestamp> {

    override fun createFromParcel(source: Parcel): Timestamp {
        val seconds = source.readLong()
        val nanoseconds = source.readInt()
        return Timestamp(seconds, nanoseconds)
    }

    override fun newArray(size: Int): Array<Timestamp?> {
        return arrayOfNulls(size)
    }
}
