package com.solviria.offscreen.focus.focusing

import com.solviria.offscreen.base.page.PageId
import com.solviria.offscreen.data.module.CountdownTimer
import focus.FocusMode
import mvp.PageView

/**
 * Receives all display updates from FocusingPresenter.
 */
interface IFocusingView : PageView {
    fun setFocusMode(focusMode: FocusMode)
    /**
     * An empty string hides the count.
     */
    fun setLeftPauseCount(countText: String)
    fun showPauseStop(showStop: Boolean)
    /**
     * Text is preformatted, and empty in normal mode.
     */
    fun setLeftPauseMillis(leftMillis: String)
    /**
     * Time is given in milliseconds.
     */
    fun setCountdownTime(time: Long)
    fun setAddTimerTime(time: Long)
    fun setPomodoroFocusingData(focusingData: FocusingData)
    fun setTagTitle(title: String)
    fun setCountdownTimer(countdownTimer: CountdownTimer)
    fun setShowWhiteNoisePlaying(isPlaying: Boolean)
    fun showAddTimer()
    fun showPlayLayout()
    fun showPauseLayout()
    fun getPageId(): PageId
}
