/*
 * Styles a vertical time wheel as it scrolls and reports the value that reaches its center. On
 * each scroll, every visible row is scaled and tinted by its distance from the list's center. When
 * a row is within 1% of the center, its text is parsed as the selected number, and onValueChanged
 * fires if that number changed, unless suppressCallback is set. suppressCallback clears once
 * scrolling goes idle.
 */
package app.timer.ui

import android.animation.ArgbEvaluator
import android.util.TypedValue
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.log.Logger
import app.ui.ScrollListenerBase
import com.solviria.offscreen.focus.chooseTimer.CountdownChooseTimeView
import com.solviria.offscreen.view.CustomTextView
import kotlin.math.abs

class TimeWheelScrollListener : ScrollListenerBase() {
    /**
     * The last number seen at the center. It starts at 0, so a first centered 0 does not fire
     * onValueChanged.
     */
    var selectedValue = 0
    val colorEvaluator = ArgbEvaluator()
    /**
     * Set by callers before a scroll driven by code. onScrollStateChanged resets it when the list
     * becomes idle, so user scrolls report again.
     */
    var suppressCallback = false
    var onValueChanged: ((Int) -> Unit)? = null

    /** True while a scroll set by code, not by the user, is still running. */
    val pendingMinutes: Boolean
        get() = suppressCallback

    override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
        if (RecyclerView.SCROLL_STATE_IDLE == newState) {
            suppressCallback = false
        }
    }

    override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
        val linearLayoutManager: LinearLayoutManager = recyclerView.layoutManager as LinearLayoutManager
        val firstVisibleItemPosition: Int = linearLayoutManager.findFirstVisibleItemPosition()
        val lastVisibleItemPosition: Int = linearLayoutManager.findLastVisibleItemPosition()
        for (position in firstVisibleItemPosition..lastVisibleItemPosition) {
            // Every visible row must be a CustomTextView, or the cast throws.
            val textView: CustomTextView = linearLayoutManager.findViewByPosition(position) as CustomTextView
            // Distance of the item's center from the list's center, scaled so the edges reach 1
            val y: Float = (recyclerView.height / 2.toFloat() - (textView.top + textView.height / 2))
            val positionBasedOnCenter: Float = abs(y) / ((recyclerView.height - textView.height) / 2)
            // For example, with a 600 px list and a 100 px row at top 0: 300 - 50 = 250, divided
            // by (600 - 100) / 2 = 250, gives 1, the smallest and faintest style. Values past 1
            // are clamped.
            val positionBasedOnCenterProgress: Float =
                if (1f > positionBasedOnCenter) positionBasedOnCenter else 1f
            // The size falls linearly from textSize at the center to smallTextSize at progress 1.
            // The color blends from primary to secondary the same way.
            val textSize: Float = CountdownChooseTimeView.textSize - (CountdownChooseTimeView.textSize - CountdownChooseTimeView.smallTextSize) * positionBasedOnCenterProgress
            textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize)
            val color: Int = colorEvaluator.evaluate(
                positionBasedOnCenterProgress,
                CountdownChooseTimeView.primaryTextColor,
                CountdownChooseTimeView.secondaryTextColor
            ) as Int
            textView.setTextColor(color)
            // Only a row within 1% of the center counts as selected. Text that is not a number is
            // logged and read as 0.
            if (positionBasedOnCenterProgress <= 0.01f) {
                var value = 0
                try {
                    value = textView.text.toString().toInt()
                } catch (e: Exception) {
                    Logger.logError(e)
                }
                if (selectedValue != value) {
                    selectedValue = value
                    if (!suppressCallback) {
                        onValueChanged?.invoke(value)
                    }
                }
            }
        }
    }
}
