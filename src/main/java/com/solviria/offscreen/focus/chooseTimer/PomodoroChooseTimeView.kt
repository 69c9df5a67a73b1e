/*
 * Shows a horizontal ruler of minute ticks from -5 to 129, drawn big for the selected minute,
 * medium for every fifth minute and small otherwise. timeItems holds each tick's value and height,
 * with index equal to value + 5. Each selection change rebuilds timeItems and pushes the heights
 * into the PomodoroTimeAdapter. selectTimeItem changes the selection and scrolls the list so the
 * chosen tick sits ten positions after the first visible one, while scrollToIndex changes it
 * without scrolling. A selection made before the adapter exists is kept in pendingValue.
 */
package com.solviria.offscreen.focus.chooseTimer

import app.ui.RecyclerScrollListener
import android.content.Context
import android.util.AttributeSet
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.core.ResourceUtils
import app.res2.DimenIds
import binding.CreateTagBinding
import timer.FocusController
import app.timer.ui.PomodoroTimeAdapter
import app.timer.ui.DurationSelector
import app.timer.ui.LayoutCallback
import app.timer.ui.SizedLayoutListener
import timer.TimeItem
import app.log.ViewUtils

class PomodoroChooseTimeView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : RecyclerView(context, attrs) {

    companion object {
        @JvmField
        val SMALL_HEIGHT = ResourceUtils.getDimensionPixelSize2(DimenIds.pomodoro_choose_time_small_height)
        @JvmField
        val MEDIUM_HEIGHT = ResourceUtils.getDimensionPixelSize2(DimenIds.pomodoro_choose_time_medium_height)
        @JvmField
        val BIG_HEIGHT = ResourceUtils.getDimensionPixelSize2(DimenIds.pomodoro_choose_time_big_height)

        /** The first visible tick's index and view; the centred tick is 10 further on. */
        @JvmStatic
        fun findCenteredChild(view: PomodoroChooseTimeView): Pair<Int, View?> {
            val lm = view.layoutManager as LinearLayoutManager
            val pos = lm.findFirstVisibleItemPosition()
            return Pair(pos, lm.findViewByPosition(pos))
        }
    }

    /**
     * Rebuilt by buildTimeItems with 135 entries each time, so an index and its value differ by 5.
     */
    private val timeItems = mutableListOf<TimeItem>()
    var suppressCallback = false
    private var pendingValue: Int? = null
    var pendingPosition: Int = 0
    /**
     * The minute whose tick is drawn big; it starts at 0, so tick 0 (index 5) is big before any
     * selection.
     */
    private var selectedValue = 0

    var itemSelectListener: FocusController? = null

    /** Set once the view is laid out: twenty ticks span its width. */
    var itemWidth = 0

    /** While true, scrolling does not move the selection; cleared when scrolling goes idle. */
    var ignoreScroll: Boolean
        get() = suppressCallback
        set(value) { suppressCallback = value }

    /** A value asked for before the adapter existed; applied once layout sets the adapter. */
    var pendingSelection: Int?
        get() = pendingValue
        set(value) { pendingValue = value }

    /** The ticks' heights, in the adapter's form. */
    val items: List<DurationSelector>
        get() = timeItems.map { DurationSelector(it.height) }

    fun setItemSelectListener(listener: (Int) -> Unit) {
        // The lambda is wrapped, and setSelectedValue calls it on each selection change.
        itemSelectListener = FocusController(listener)
    }

    fun selectMinute(value: Int) = selectTimeValue(value)

    fun scrollToSelection(value: Int) = selectTimeValue(value)

    fun scrollByPixels(dx: Int, dy: Int) = smoothScrollBy(dx, dy)

    /**
     * Selects the tick at index while the user scrolls: the heights and the listener follow, but
     * the list is not moved.
     */
    fun scrollToIndex(index: Int) {
        // An index outside 0..134 is ignored here, and so is an adapter that is not a
        // PomodoroTimeAdapter.
        val time = timeItems.getOrNull(index)?.value ?: return
        if (selectedValue == time) return
        setSelectedValue(time)
        buildTimeItems()
        val dataAdapter = adapter as? PomodoroTimeAdapter ?: return
        dataAdapter.dataList.clear()
        dataAdapter.dataList.addAll(timeItems.map { it.height })
        dataAdapter.notifyDataSetChanged()
    }

    init {
        val onScroll = RecyclerScrollListener(this, 3)
        layoutManager = LinearLayoutManager(context, HORIZONTAL, false)
        addOnScrollListener(onScroll)
        buildTimeItems()
        // Heights exist from construction, built around selectedValue 0, before any adapter is
        // attached.
        viewTreeObserver.addOnGlobalLayoutListener(SizedLayoutListener(this, LayoutCallback(this, 0)))
    }

    private fun getFirstPosAndView(): Pair<Int, View> {
        val lm = layoutManager as LinearLayoutManager
        val pos = lm.findFirstVisibleItemPosition()
        val view = lm.findViewByPosition(pos)
        // Throws if the first visible position has no view, as before layout.
        return Pair(pos, view!!)
    }

    private fun setSelectedValue(value: Int) {
        selectedValue = value
        // The listener hears of the new value before the heights are rebuilt.
        itemSelectListener?.onItemSelected(value)
    }

    fun buildTimeItems() {
        val bigHeight = BIG_HEIGHT
        val items = timeItems
        items.clear()
        for (m in -5..<130) {
            // Selection comes before the five-minute rule: with 25 selected, 25 is big, 20 and 30
            // are medium and 24 is small; -5 counts as a multiple of 5.
            val height = if (m == selectedValue) bigHeight else if (m % 5 == 0) MEDIUM_HEIGHT else SMALL_HEIGHT
            items.add(TimeItem(m, height))
        }
    }

    fun selectTimeValue(value: Int) {
        // value must be one of the tick values -5..129; for any other value, indexOfFirst gives
        // -1.
        selectTimeItem(timeItems.indexOfFirst { it.value == value })
    }

    fun selectTimeItem(index: Int) {
        val time = timeItems[index].value
        // Without an adapter there is nothing to refresh or scroll, so only the value is kept.
        if (adapter == null) { pendingValue = time; return }
        // Choosing the current value again neither tells the listener nor scrolls.
        if (selectedValue == time) return
        setSelectedValue(time)
        buildTimeItems()
        val dataAdapter = adapter as PomodoroTimeAdapter
        dataAdapter.dataList.clear()
        dataAdapter.dataList.addAll(timeItems.map { it.height })
        dataAdapter.notifyDataSetChanged()
        // Puts index - 10 at the left edge: value 25 sits at index 30, so tick 20 comes first. The
        // offset of 0 pins that tick flush to the edge.
        scrollToPosition(index - 10)
        (layoutManager as LinearLayoutManager).scrollToPositionWithOffset(index - 10, 0)
    }
}
