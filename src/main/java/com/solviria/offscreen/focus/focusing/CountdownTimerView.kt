/*
 * Displays a countdown as a tip label, an mm:ss time and a circular progress bar, redrawn from
 * elapsed time and timer duration. Setting timeMillis always redraws. Replacing countdownTimer
 * redraws only when the duration changes.
 */
package com.solviria.offscreen.focus.focusing

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater

import androidx.constraintlayout.widget.ConstraintLayout

import app.log.DateUtils2
import app.res2.LayoutRes
import app.res2.StringResources

import binding.CountdownTimerViewBinding

import com.solviria.offscreen.data.module.CountdownTimer

import java.util.concurrent.TimeUnit

class CountdownTimerView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null
) : ConstraintLayout(context, attrs) {

    var timeMillis = 0L
        set(ms) {
            field = ms
            refreshTimeMillisUI()
        }

    var countdownTimer = CountdownTimer(CountdownTimer.DEFAULT_VALUE)
        set(value) {
            val old = field
            field = value
            // Only duration feeds the display, so a new timer with the same duration skips the
            // redraw.
            if (field.duration != old.duration) {
                refreshTimeMillisUI()
            }
        }

    private val binding: CountdownTimerViewBinding

    init {
        val inflater = LayoutInflater.from(context)
        inflater.inflate(LayoutRes.countdown_timer_view, this)
        binding = CountdownTimerViewBinding.bind(this)
    }

    private fun refreshTimeMillisUI() {
        // Once finished the elapsed time is shown; otherwise the remaining time
        var currentTimeMS = timeMillis
        // With duration 1,500,000 and timeMillis 600,000, the time shown is 900,000 remaining,
        // i.e. "15:00". With timeMillis 1,600,000 it is finished and shows 1,600 elapsed seconds
        // as "26:40".
        if (currentTimeMS >= countdownTimer.duration) {
            binding.tvTips.setText(StringResources.countdown_timer_tips_finished)
        } else {
            currentTimeMS = countdownTimer.duration - timeMillis
            binding.tvTips.setText(StringResources.countdown_timer_tips_remaing)
        }

        val seconds = TimeUnit.MILLISECONDS.toSeconds(currentTimeMS).toInt()
        binding.tvTime.text =
            "${DateUtils2.pad2(seconds / 60)}:${DateUtils2.pad2(seconds % 60)}"
        // Progress is a percentage of one hour, so 900,000 ms gives 25f.
        binding.progress.setProgress(currentTimeMS * 100f / ONE_CIRCLE_MILLIS)
    }

    companion object {
        private val ONE_CIRCLE_MILLIS = TimeUnit.HOURS.toMillis(1L)
    }

}
