/*
 * Builds the statistics screen from its inflated layout, checking every child view it needs before
 * creating the binding, then wires the two pager arrows, a pager fed by the subclass's adapter and
 * a row of four time tabs. The presenter, reached through getStatisticPresenter, owns the current
 * time type and the page count. A tab click changes the type there, rebuilds the adapter and moves
 * the pager to the last page. The binding is lateinit and only set in onCreateInternal1, so
 * addTitleBar and onTimeTabClick must run after it.
 */
package app.newstatistic.ui

import androidx.viewbinding.ViewBindings
import androidx.recyclerview.widget.RecyclerView
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.viewpager2.widget.ViewPager2
import binding.ChooseTimerBinding
import app.core.ResourceUtils
import app.listeners.ViewClickListener
import app.log.Logger
import app.log.ViewUtils
import app.offscreen.auth.SessionHandler
import app.res2.DimenIds
import app.res2.LayoutRes
import app.res2.ResourceIds
import app.res2.StringResources
import app.statistic.PageChangeDispatcher
import app.tabs.TextTab
import app.timer.ui.LayoutReadyListener
import com.solviria.offscreen.base.page.ui.BaseMvpActivity
import com.solviria.offscreen.focus.itemview.TagIconView
import com.solviria.offscreen.view.CustomTextView
import com.solviria.offscreen.view.TextSegmentTabLayout

abstract class NewStatisticActivity : BaseMvpActivity(), NewStatisticView {
    lateinit var binding: ChooseTimerBinding

    /**
     * Supplies the pager's adapter; called once per creation, after setContentView and before the
     * page change callback is registered.
     */
    abstract fun createPagerAdapter(): RecyclerView.Adapter<*>

    fun addTitleBar(titleBarView: View, menuButton: View?) {
        // Reads the binding, so it needs onCreateInternal1 to have run first; the cast expects the
        // title bar to be a FrameLayout.
        val titleBar: ViewGroup = binding.titleBar as FrameLayout
        // The added view's height is this dimension plus the status bar height, so content under
        // it starts below the status bar.
        val titleBarHeight = ResourceUtils.getDimensionPixelSize2(DimenIds.title_bar_view_height)
        // The title bar also covers the status bar area.
        titleBar.addView(
            titleBarView,
            FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                Logger.statusBarHeight() + titleBarHeight
            )
        )
        // The menu button is optional; with null, no listener is set.
        menuButton?.setOnClickListener(ViewClickListener(this, 10))
    }

    /**
     * Returns as soon as everything is wired, so reaching the throw at the end means one lookup
     * gave null.
     */
    override fun onCreateInternal1(savedInstanceState: Bundle?) {
        val view = getLayoutInflater().inflate(LayoutRes.activity_new_statistic, null, false)
        // Looks up every required view; the first missing one is reported by its resource name.
        var id = ResourceIds.new_statistic_bottom_line
        // The id variable is reassigned before each lookup and left unchanged on failure, which is
        // how the message can name the view that was not found.
        if (ViewBindings.findChildViewById<View>(view, id) != null) {
            id = ResourceIds.new_statistic_date
            val dateText = ViewBindings.findChildViewById(view, id) as CustomTextView?
            if (dateText != null) {
                // The root is cast only after the first two views are found, and must be a
                // ConstraintLayout.
                val root = view as ConstraintLayout
                id = ResourceIds.new_statistic_next_layout
                val nextLayout = ViewBindings.findChildViewById(view, id) as FrameLayout?
                if (nextLayout != null) {
                    id = ResourceIds.new_statistic_pager
                    val pager = ViewBindings.findChildViewById(view, id) as ViewPager2?
                    if (pager != null) {
                        id = ResourceIds.new_statistic_pre_layout
                        val preLayout = ViewBindings.findChildViewById(view, id) as FrameLayout?
                        if (preLayout != null) {
                            id = ResourceIds.new_statistic_time_layout
                            val timeLayout = ViewBindings.findChildViewById(view, id) as TextSegmentTabLayout?
                            if (timeLayout != null) {
                                id = ResourceIds.new_statistic_title
                                val title = ViewBindings.findChildViewById(view, id) as CustomTextView?
                                if (title != null) {
                                    id = ResourceIds.new_statistic_title_bar
                                    val titleBar = ViewBindings.findChildViewById(view, id) as FrameLayout?
                                    if (titleBar != null) {
                                        id = ResourceIds.new_statistic_title_emoji
                                        val titleEmoji = ViewBindings.findChildViewById(view, id) as TagIconView?
                                        if (titleEmoji != null) {
                                            this.binding = ChooseTimerBinding(
                                                root, dateText, nextLayout, pager, preLayout,
                                                timeLayout, title, titleBar, titleEmoji, 3
                                            )
                                            setContentView(this.binding.root as ConstraintLayout)
                                            // Kind 0 is the back arrow and kind 1 the forward
                                            // arrow, each moving the pager by one page.
                                            val activityBinding = this.binding
                                            (activityBinding.preLayout as FrameLayout).setOnClickListener(PagerArrowClickListener(this, activityBinding, 0))
                                            (activityBinding.nextLayout as FrameLayout).setOnClickListener(PagerArrowClickListener(this, activityBinding, 1))
                                            val viewPager2 = this.binding.pager as ViewPager2
                                            viewPager2.setAdapter(createPagerAdapter())
                                            viewPager2.registerOnPageChangeCallback(PageChangeDispatcher(this, 4))
                                            val textSegmentTabLayout = this.binding.timeLayout as TextSegmentTabLayout
                                            // Tabs are added as year, month, week, day, so their
                                            // indexes 0 to 3 are the ones onTimeTabClick maps to
                                            // types 3 to 0.
                                            textSegmentTabLayout.addTab(TextTab(StringResources.time_year))
                                            textSegmentTabLayout.addTab(TextTab(StringResources.time_month))
                                            textSegmentTabLayout.addTab(TextTab(StringResources.time_week))
                                            textSegmentTabLayout.addTab(TextTab(StringResources.time_day))
                                            textSegmentTabLayout.setItemClickListener(SessionHandler(this, 11))
                                            textSegmentTabLayout.textTabChangedListeners.add(TimeTabChangedListener(this))
                                            // The tab row is handed to LayoutReadyListener only
                                            // after a layout pass, rather than during creation.
                                            ViewUtils.doOnGlobalLayout(textSegmentTabLayout, LayoutReadyListener(textSegmentTabLayout, this, 1))
                                            return
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        // The id here belongs to the first view whose lookup returned null.
        val resourceName = view.resources.getResourceName(id)
        throw NullPointerException("Missing required view with ID: " + resourceName)
    }

    /**
     * Switches the presenter to the tab's time type (tabs year, month, week, day give types 3, 2,
     * 1, 0), rebuilds the pages and opens the latest one. The tab already shown changes nothing.
     */
    override fun onTimeTabClick(index: Int) {
        val presenter = getStatisticPresenter()
        val type = when (index) {
            0 -> 3
            1 -> 2
            2 -> 1
            else -> 0
        }
        // Without this check, tapping the selected tab would rebuild the pages and jump back to
        // the last one.
        if (presenter.type == type) return
        presenter.type = type
        // The adapter is rebuilt before the jump so the pager already holds the pages of the new
        // type.
        refreshAdapter()
        // The last page index equals the type's max position; with max position 40 for type 2, the
        // pager lands on item 40 without animation.
        binding.viewPager.setCurrentItem(presenter.getTotalPage(), false)
        // The title comes from the latest page, which may be loaded on the calling thread if the
        // new type has nothing cached.
        presenter.updateTitle()
    }

    fun getStatisticPresenter(): NewStatisticPresenter {
        // Throws ClassCastException if the attached presenter is of another class.
        return presenter as NewStatisticPresenter
    }

    companion object {
        /**
         * Type 0 is the type the day tab selects.
         */
        const val INITIAL_TYPE = 0
    }
}
