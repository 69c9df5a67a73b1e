/*
 * Compound view that inflates its layout, binds a clock dial, progress ring, time label and tips
 * label, and sends a time value to both the label and the dial. setSecond is the single entry
 * point: setMillis converts to it, and it writes the minutes and seconds text and passes the
 * unclamped value on to AddTimeClockView.seconds.
 */
package com.solviria.offscreen.focus.chooseTimer

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import androidx.constraintlayout.widget.ConstraintLayout
import binding.AppOperationBinding
import com.solviria.offscreen.view.CircularProgressView
import com.solviria.offscreen.view.CustomTextView
import app.log.DateUtils2
import app.res2.LayoutRes
import app.res2.ResourceIds
import androidx.viewbinding.ViewBindings
import java.util.concurrent.TimeUnit

class AddTimeTimerView(context: Context, attrs: AttributeSet?) : ConstraintLayout(context, attrs) {
    val binding: AppOperationBinding

    init {
        LayoutInflater.from(context).inflate(LayoutRes.add_time_timer_view, this)
        binding = bindViews()
        // Starting at -1 shows 0 minutes and 0 seconds, while the dial gets a negative value that
        // highlights no tick.
        setSecond(-1)
    }

    /**
     * Each lookup sits inside the previous one's null check, so all four children must exist for
     * the binding to be built.
     */
    private fun bindViews(): AppOperationBinding {
        var id = ResourceIds.add_time_timer_view_clock_view
        val clockView = ViewBindings.findChildViewById(this, id) as AddTimeClockView?
        if (clockView != null) {
            id = ResourceIds.add_time_timer_view_progress
            val progressView = ViewBindings.findChildViewById(this, id) as CircularProgressView?
            if (progressView != null) {
                id = ResourceIds.add_time_timer_view_time
                val timeView = ViewBindings.findChildViewById(this, id) as CustomTextView?
                if (timeView != null) {
                    id = ResourceIds.add_time_timer_view_tips
                    val tipsView = ViewBindings.findChildViewById(this, id) as CustomTextView?
                    if (tipsView != null) {
                        return AppOperationBinding(this, clockView, progressView, timeView, tipsView, 6)
                    }
                }
            }
        }
        // id 此时指向第一个找不到的子视图
        throw NullPointerException("Missing required view with ID: " + resources.getResourceName(id))
    }

    fun setMillis(value: Long) {
        // Truncates toward zero, so 1999 ms becomes 1 second.
        setSecond(TimeUnit.MILLISECONDS.toSeconds(value).toInt())
    }

    fun setProgressBkgResId(value: Int) {
        (binding.progressView as CircularProgressView).setBkgColor(value)
    }

    fun setSecond(value: Int) {
        // Negatives are clamped for the text only; 125 gives 2 and 5 to pad2, and minutes are not
        // wrapped, so 3700 gives 61 and 40.
        val shown = if (value < 0) 0 else value
        (binding.timeView as CustomTextView).text =
            DateUtils2.pad2(shown / 60) + ":" + DateUtils2.pad2(shown % 60)
        (binding.clockView as AddTimeClockView).seconds = value
    }

    fun setTipsTextColorResId(value: Int) {
        (binding.tipsView as CustomTextView).setTextColorResId(value)
    }
}
