/*
 * Rebuilds Tag.PomodoroTimerWrong from a Parcel by reading a long, a long, an int, a long and an
 * int, in exactly that order.
 */
package com.solviria.offscreen.data.db.module

import android.os.Parcel
import android.os.Parcelable

class PomodoroTimerWrongCreator : Parcelable.Creator<Tag.PomodoroTimerWrong> {
    override fun createFromParcel(parcel: Parcel): Tag.PomodoroTimerWrong {
        // The final int becomes a Boolean: 0 gives false and any other value gives true.
        return Tag.PomodoroTimerWrong(
            parcel.readLong(),
            parcel.readLong(),
            parcel.readInt(),
            parcel.readLong(),
            parcel.readInt() != 0
        )
    }

    override fun newArray(size: Int): Array<Tag.PomodoroTimerWrong?> {
        return arrayOfNulls(size)
    }
}
