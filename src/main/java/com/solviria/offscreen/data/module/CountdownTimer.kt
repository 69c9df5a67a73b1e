/*
 * Wraps a countdown length in milliseconds as a parcelable value, with a companion constant of 25
 * minutes.
 */
package com.solviria.offscreen.data.module

import android.os.Parcelable
import kotlinx.parcelize.IgnoredOnParcel
import kotlinx.parcelize.Parcelize
import java.util.concurrent.TimeUnit

/**
 * 倒计时
 * @property d 总时长
 */
@Parcelize
data class CountdownTimer(
    private val d: Long
) : Parcelable {

    val duration: Long
        get() = d

    /**
     * This value is not parcelled, and toSeconds drops the fraction first, so 90500 ms yields
     * 90.0, not 90.5.
     */
    @IgnoredOnParcel
    val durationSeconds: Double
        get() = TimeUnit.MILLISECONDS.toSeconds(duration).toDouble()

    companion object {
        @JvmField
        val DEFAULT_VALUE: Long = TimeUnit.MINUTES.toMillis(25L)
    }
}
