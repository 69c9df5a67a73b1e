package com.solviria.offscreen.view

import android.animation.ObjectAnimator
import android.content.Context
import android.util.AttributeSet
import android.util.TypedValue
import android.view.Gravity
import android.view.View
import android.view.animation.DecelerateInterpolator
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.TextView
import androidx.viewpager2.widget.ViewPager2
import app.listeners.ViewClickListener
import compat.FontLoader
import app.res2.ColorRes
import app.res2.DimenIds
import app.res2.DrawableRes
import app.newstatistic.ui.NewStatisticActivity
import app.newstatistic.ui.NewStatisticView
import app.newstatistic.ui.TabListener
import tab.TabItemClickListener
import tab.TextTab

/**
 * TextSegmentTabLayout is a custom view that displays a set of tab items with segmented selection indication.
 */
class TextSegmentTabLayout(
    context: Context,
    attrs: AttributeSet?
) : FrameLayout(context, attrs, -1) {

    private val tabContainer = LinearLayout(context)
    private val indicator: View = View(context)
    private var selectedIndex = 0
    private var itemClickListener: TabItemClickListener? = null
    private val tabs = mutableListOf<TextTab>()
    val listeners = mutableListOf<TabListener>()
    val textTabChangedListeners get() = listeners

    init {
        tabContainer.orientation = LinearLayout.HORIZONTAL
        indicator.setBackgroundResource(DrawableRes.focus_statistic_bottom_selected_item_bkg)
        // Width starts at 0; onLayout sets it once the tab count and view width are known.
        val layoutParams = LayoutParams(
            0,
            resources.getDimensionPixelSize(DimenIds.text_fragment_tab_layout_selected_height),
            Gravity.CENTER_VERTICAL
        )
        layoutParams.leftMargin =
            resources.getDimensionPixelSize(DimenIds.text_fragment_tab_layout_selected_x_margin)
        // The indicator is added before tabContainer, so it is drawn beneath the tab texts.
        addView(indicator, layoutParams)
        addView(tabContainer)
        setBackgroundResource(DrawableRes.focus_statistic_bottom_layout_bkg)
    }

    /**
     * Adds a tab item to the tabContainer.
     *
     * @param textTab The TextTab object representing the tab item.
     */
    fun addTab(textTab: TextTab) {
        tabContainer.addView(CustomTextView(context).apply {
            setText(textTab.text)
            gravity = Gravity.CENTER
            // Width 0 with weight 1 gives every tab an equal share of the row.
            layoutParams = LinearLayout.LayoutParams(
                0,
                this@TextSegmentTabLayout.resources.getDimensionPixelSize(
                    DimenIds.text_fragment_tab_layout_height
                ),
                1f
            )
            setTextSize(
                TypedValue.COMPLEX_UNIT_PX,
                this@TextSegmentTabLayout.resources.getDimensionPixelSize(DimenIds.text_fragment_tab_layout_text_size)
                    .toFloat()
            )
            setTextColor(
                FontLoader.getColor(
                    this@TextSegmentTabLayout.resources,
                    ColorRes.focus_statistic_bottom_text_color,
                    this@TextSegmentTabLayout.context.theme
                )
            )
            // The position is looked up at click time, not captured when the tab is added; with an
            // item click listener set, a user without Pro goes to the Pro page instead.
            setOnClickListener(ViewClickListener(this@TextSegmentTabLayout, 3))
        })
        // Assumes tabs are only added through addTab, so the tabs list and the container children
        // stay aligned.
        textTab.index = tabContainer.childCount - 1
        tabs.add(textTab)
    }

    /**
     * Selects a tab at the specified index.
     *
     * @param index   The index of the tab to be selected.
     * @param animate Whether to animate the indicator transition.
     */
    fun selectTab(index: Int, animate: Boolean) {
        // index must be a valid tab position, otherwise tabs[index] below throws.
        selectedIndex = index
        for (i in 0 until tabContainer.childCount) {
            val child = tabContainer.getChildAt(i)
            child as CustomTextView
            child.isSelected = index == i
            if (index == i) {
                // This is 0 before the first layout, so an early selection leaves the indicator at
                // the start.
                val left = child.left
                if (animate) {
                    indicator.clearAnimation()
                    val objectAnimator =
                        ObjectAnimator.ofFloat(indicator, "translationX", left.toFloat())
                    objectAnimator.interpolator = DecelerateInterpolator()
                    objectAnimator.duration = 270
                    objectAnimator.start()
                } else {
                    indicator.translationX = left.toFloat()
                }
            }
        }
        val tab = tabs[index]
        val child = tabContainer.getChildAt(index) as TextView
        for (listener in listeners) {
            val statisticPresenter = listener.activity.getStatisticPresenter()
            // Map the tab position to the presenter's statistic type
            val type = when (tab.index) {
                0 -> 3
                1 -> 2
                2 -> 1
                else -> 0
            }
            // Listeners already on this type are skipped, so reselecting a tab triggers no
            // refresh.
            if (statisticPresenter.type == type) continue
            statisticPresenter.type = type
            val statisticView = statisticPresenter.getMvpView() as NewStatisticView
            statisticView.refreshAdapter()
            val statisticView2 = statisticPresenter.getMvpView() as NewStatisticView
            // The pager jumps to the index returned by getTotalPage without a smooth scroll.
            val currentPageCount = statisticPresenter.getTotalPage()
            ((statisticView2 as NewStatisticActivity).binding.pager as ViewPager2)
                .setCurrentItem(currentPageCount, false)
            statisticPresenter.updateTitle()
        }
    }

    override fun onLayout(changed: Boolean, left: Int, top: Int, right: Int, bottom: Int) {
        super.onLayout(changed, left, top, right, bottom)
        // Each indicator is one tab width minus a margin on each side. For example, 300 px across
        // 3 tabs with an 8 px margin gives 84. With no tabs it is 0, avoiding a division by zero.
        val indicatorWidth = if (tabs.size == 0) 0 else (width / tabs.size
                - resources.getDimensionPixelSize(DimenIds.text_fragment_tab_layout_selected_x_margin) * 2)
        val layoutParams = indicator.layoutParams as LayoutParams
        // layoutParams is reassigned only on change, because doing so requests another layout
        // pass.
        if (indicatorWidth != layoutParams.width) {
            layoutParams.width = indicatorWidth
            indicator.layoutParams = layoutParams
        }
    }

    /**
     * Get the item click listener.
     */
    fun getItemClickListener() = itemClickListener

    /**
     * Set the item click listener.
     */
    fun setItemClickListener(itemClickListener: TabItemClickListener?) {
        this.itemClickListener = itemClickListener
    }

    /**
     * Get the index of the currently selected tab.
     *
     * @return The index of the selected tab.
     */
    fun getSelectedIndex() = selectedIndex

    companion object {
        const val DEFAULT_SELECTED_INDEX = 0
    }
}
