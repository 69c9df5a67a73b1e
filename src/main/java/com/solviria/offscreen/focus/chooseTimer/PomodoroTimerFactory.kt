package com.solviria.offscreen.focus.chooseTimer

import com.solviria.offscreen.data.module.PomodoroTimer

/** Builds a [PomodoroTimer] by the names of its values (durations in milliseconds). */
fun PomodoroTimer(
    duration: Long,
    shortBreakDuration: Long,
    pomodoroCount: Int,
    longBreakDuration: Long,
    autoBreak: Boolean
): PomodoroTimer = PomodoroTimer(duration, shortBreakDuration, pomodoroCount, longBreakDuration, autoBreak)
