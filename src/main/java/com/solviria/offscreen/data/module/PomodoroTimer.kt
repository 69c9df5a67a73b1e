package com.solviria.offscreen.data.module

import android.os.Parcelable
import kotlinx.parcelize.IgnoredOnParcel
import kotlinx.parcelize.Parcelize
import java.util.concurrent.TimeUnit

/**
 * 番茄钟
 * @property d 番茄钟时长
 * @property s 短休息时长
 * @property p 番茄数量
 * @property l 长休息时长
 * @property a 是否自动休息
 */
@Parcelize
data class PomodoroTimer(
    private val d: Long,
    private val s: Long,
    private val p: Int,
    private val l: Long,
    private val a: Boolean
) : Parcelable {

    /**
     * Parcelize writes the constructor fields in declaration order; adding or reordering them
     * changes the parcel layout.
     */
    val duration: Long
        get() = d

    val shortBreakDuration: Long
        get() = s

    val longBreakDuration: Long
        get() = l

    val autoBreak: Boolean
        get() = a

    // 数量不大于 0 时按 1 计
    @IgnoredOnParcel
    val pomodoroCount: Int
        get() = if (p <= 0) 1 else p

    /**
     * Whole seconds only: a 1,499,999 ms duration gives 1499.0.
     */
    @IgnoredOnParcel
    val durationSeconds: Double
        get() = TimeUnit.MILLISECONDS.toSeconds(duration).toDouble()
}
