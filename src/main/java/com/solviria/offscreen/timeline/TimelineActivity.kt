/*
 * Shows a day's timeline screen. createPresenter builds a TimelinePresenter from the launching
 * intent's date and focus flag. onCreateInternal1 inflates the layout, checks that each expected
 * child view exists, wraps the needed ones in TimelineBinding, and wires up the list and four
 * click listeners. Later calls to updateView switch the screen among an upgrade prompt, an empty
 * message and the filled list. The binding field is the shared state, and it must be assigned by
 * onCreateInternal1 before updateView touches it.
 */
package com.solviria.offscreen.timeline

import app.common.PostScrollRunnable
import binding.TimelineBinding
import config.PageConfig
import mvp.Presenter
import app.res2.ColorRes
import app.res2.LayoutRes
import app.res2.ResourceIds
import app.res2.StringResources
import app.res2.StyleRes
import app.timeline.TimelineActionListener
import app.timeline.TimelineItemAdapter
import app.timeline.TimelinePresenter
import app.timeline.TimelineView
import app.util4.AppUtils
import android.os.Bundle
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.solviria.offscreen.base.page.PageId
import com.solviria.offscreen.base.page.ui.BaseMvpActivity
import com.solviria.offscreen.view.CustomTextView
import java.util.Date

class TimelineActivity : BaseMvpActivity(), TimelineView {

    companion object {
        @JvmField
        val initialFlag = 0
    }

    /**
     * Assigned only in onCreateInternal1; reading it earlier throws
     * UninitializedPropertyAccessException, so updateView depends on onCreateInternal1 having
     * completed.
     */
    lateinit var binding: TimelineBinding

    /**
     * Each property is assigned twice in the apply block and the later assignment wins, so the
     * page ends up with accent_color_page_bkg and animType 2.
     */
    override fun createPageConfig(): PageConfig {
        return PageConfig().apply {
            backgroundColor = ColorRes.backgroundColorWindow
            animType = 1
            backgroundColor = ColorRes.accent_color_page_bkg
            animType = 2
        }
    }

    override fun createPageId(): PageId {
        return PageId(3)
    }

    /**
     * Reads the screen's arguments from the launching intent: a missing isFocus extra falls back
     * to false, while the date extra must be present and be a Date or the cast throws.
     */
    override fun createPresenter(): Presenter {
        val isFocus = intent.getBooleanExtra("isFocus", false)
        val date = intent.getSerializableExtra("date") as Date
        return TimelinePresenter(date, isFocus)
    }

    /**
     * Narrows the base class's presenter to TimelinePresenter; the cast holds as long as that
     * presenter was produced by createPresenter above.
     */
    fun getTimelinePresenter(): TimelinePresenter {
        return presenter as TimelinePresenter
    }

    /**
     * Chooses one of three states. When isPro is false, only the upgrade layout shows; otherwise
     * list must be non-null, and a non-empty list shows the recycler while an empty one shows the
     * empty layout. For example, isPro true with a three-item list and scrollMode 1 hides both
     * other layouts, hands the items to the adapter and jumps to the first row.
     */
    fun updateView(isPro: Boolean, scrollMode: Int, dateStr: String, list: List<Any>?) {
        (binding.date as CustomTextView).text = dateStr

        // These casts expect the binding to hold the view types bound in onCreateInternal1; any
        // other type would throw ClassCastException here.
        val notProLayout: View = binding.notProLayout as ConstraintLayout
        val emptyLayout: View = binding.emptyLayout as LinearLayout
        val recyclerView = binding.recyclerView as RecyclerView

        if (!isPro) {
            notProLayout.visibility = View.VISIBLE
            emptyLayout.visibility = View.GONE
            recyclerView.visibility = View.GONE
        } else {
            notProLayout.visibility = View.GONE
            if (list!!.isNotEmpty()) {
                emptyLayout.visibility = View.GONE
                recyclerView.visibility = View.VISIBLE

                // The adapter is installed in onCreateInternal1, so this cast relies on that
                // method having run; replaceData receives the same list instance that the scroll
                // runnable below gets.
                val adapter = recyclerView.adapter as TimelineItemAdapter
                adapter.replaceData(list)

                // Any scrollMode other than 1 or 2 leaves the current scroll position unchanged
                // after the data swap.
                when (scrollMode) {
                    1 -> {
                        recyclerView.scrollToPosition(0)
                    }
                    2 -> {
                        // post puts the runnable on the view's message queue, so it runs after
                        // this method returns rather than in the middle of the data swap.
                        recyclerView.post(PostScrollRunnable(1, binding, list))
                    }
                }
            } else {
                emptyLayout.visibility = View.VISIBLE
                recyclerView.visibility = View.GONE
            }
        }
    }

    /**
     * Builds the view tree by hand: each lookup must find its child in the inflated layout, or
     * control drops out of the nested checks to the throw at the end.
     */
    override fun onCreateInternal1(savedInstanceState: Bundle?) {
        // The theme is set before inflating so that the inflated views resolve their theme
        // attributes from AppTheme_AccentBkg.
        setTheme(StyleRes.AppTheme_AccentBkg)
        // Holds the ID of the lookup in progress; when a lookup returns null the chain exits with
        // viewId still set to that ID, so a missing date view, for example, is reported as
        // activity_time_line_date.
        var viewId: Int
        // Inflated with no parent and attachToRoot false, so the root comes back detached and is
        // attached later by setContentView.
        val rootView: View = layoutInflater.inflate(LayoutRes.activity_time_line, null, false)
        viewId = ResourceIds.activity_time_line_close
        val activityTimeLineClose = AppUtils.findChildById(rootView, viewId) as ImageView?
        if (activityTimeLineClose != null) {
            viewId = ResourceIds.activity_time_line_date
            val activityTimeLineDate = AppUtils.findChildById(rootView, viewId) as CustomTextView?
            if (activityTimeLineDate != null) {
                viewId = ResourceIds.activity_time_line_empty_layout
                val activityTimeLineEmptyLayout = AppUtils.findChildById(rootView, viewId) as LinearLayout?
                if (activityTimeLineEmptyLayout != null) {
                    viewId = ResourceIds.activity_time_line_empty_title
                    val activityTimeLineEmptyTitle = AppUtils.findChildById(rootView, viewId) as CustomTextView?
                    if (activityTimeLineEmptyTitle != null) {
                        viewId = ResourceIds.activity_time_line_next
                        val activityTimeLineNext = AppUtils.findChildById(rootView, viewId) as ImageView?
                        if (activityTimeLineNext != null) {
                            viewId = ResourceIds.activity_time_line_not_pro_button
                            // This lookup keeps the found view uncast, and the binding stores it
                            // as a plain View.
                            val activityTimeLineNotProButton = AppUtils.findChildById(rootView, viewId)
                            if (activityTimeLineNotProButton != null) {
                                viewId = ResourceIds.activity_time_line_not_pro_icon_1
                                val activityTimeLineNotProIcon1 = AppUtils.findChildById(rootView, viewId) as FrameLayout?
                                if (activityTimeLineNotProIcon1 != null) {
                                    viewId = ResourceIds.activity_time_line_not_pro_icon_2
                                    val activityTimeLineNotProIcon2 = AppUtils.findChildById(rootView, viewId) as FrameLayout?
                                    if (activityTimeLineNotProIcon2 != null) {
                                        viewId = ResourceIds.activity_time_line_not_pro_icon_3
                                        val activityTimeLineNotProIcon3 = AppUtils.findChildById(rootView, viewId) as FrameLayout?
                                        if (activityTimeLineNotProIcon3 != null) {
                                            viewId = ResourceIds.activity_time_line_not_pro_icon_4
                                            val activityTimeLineNotProIcon4 = AppUtils.findChildById(rootView, viewId) as FrameLayout?
                                            if (activityTimeLineNotProIcon4 != null) {
                                                viewId = ResourceIds.activity_time_line_not_pro_icon_5
                                                val activityTimeLineNotProIcon5 = AppUtils.findChildById(rootView, viewId) as FrameLayout?
                                                if (activityTimeLineNotProIcon5 != null) {
                                                    viewId = ResourceIds.activity_time_line_not_pro_layout
                                                    val activityTimeLineNotProLayout = AppUtils.findChildById(rootView, viewId) as ConstraintLayout?
                                                    if (activityTimeLineNotProLayout != null) {
                                                        viewId = ResourceIds.activity_time_line_not_pro_tips
                                                        val activityTimeLineNotProTips = AppUtils.findChildById(rootView, viewId) as CustomTextView?
                                                        if (activityTimeLineNotProTips != null) {
                                                            viewId = ResourceIds.activity_time_line_pre
                                                            val activityTimeLinePre = AppUtils.findChildById(rootView, viewId) as ImageView?
                                                            if (activityTimeLinePre != null) {
                                                                viewId = ResourceIds.activity_time_line_recycler_view
                                                                val activityTimeLineRecyclerView = AppUtils.findChildById(rootView, viewId) as RecyclerView?
                                                                if (activityTimeLineRecyclerView != null) {
                                                                    viewId = ResourceIds.activity_time_line_title
                                                                    val activityTimeLineTitle = AppUtils.findChildById(rootView, viewId) as CustomTextView?
                                                                    if (activityTimeLineTitle != null) {
                                                                        viewId = ResourceIds.fragment_home_time_statistic
                                                                        val fragmentHomeTimeStatistic = AppUtils.findChildById(rootView, viewId) as CustomTextView?
                                                                        if (fragmentHomeTimeStatistic != null) {
                                                                            // The cast requires the layout's root element to be
                                                                            // a ConstraintLayout; any other root throws
                                                                            // ClassCastException.
                                                                            val rootLayout = rootView as ConstraintLayout
                                                                            // Only some of the looked-up views are passed to the
                                                                            // binding; the other lookups still serve as presence
                                                                            // checks for the chain.
                                                                            binding = TimelineBinding(
                                                                                rootLayout,
                                                                                activityTimeLineClose,
                                                                                activityTimeLineDate,
                                                                                activityTimeLineEmptyLayout,
                                                                                activityTimeLineEmptyTitle,
                                                                                activityTimeLineNext,
                                                                                activityTimeLineNotProButton,
                                                                                activityTimeLineNotProLayout,
                                                                                activityTimeLinePre,
                                                                                activityTimeLineRecyclerView,
                                                                                1,
                                                                            )
                                                                            // After the content view is set, the empty title is
                                                                            // chosen by the presenter's useRealm flag, picking
                                                                            // the focus or the plain empty message. A vertical,
                                                                            // non-reversed LinearLayoutManager and a new
                                                                            // TimelineItemAdapter are installed, and updateView
                                                                            // later casts back to that adapter. The four click
                                                                            // listeners share one class and differ only by the
                                                                            // integer passed along with this activity.
                                                                            setContentView(rootLayout)

                                                                            (binding.emptyTitle as CustomTextView).text = resources.getString(
                                                                                if (getTimelinePresenter().useRealm) StringResources.time_line_focus_empty_title
                                                                                else StringResources.time_line_empty_title
                                                                            )
                                                                            (binding.recyclerView as RecyclerView).layoutManager = LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false)
                                                                            (binding.recyclerView as RecyclerView).adapter =
                                                                                TimelineItemAdapter(this, this)

                                                                            (binding.close as ImageView).setOnClickListener(
                                                                                TimelineActionListener(this, 0)
                                                                            )
                                                                            (binding.pre as ImageView).setOnClickListener(
                                                                                TimelineActionListener(this, 1)
                                                                            )
                                                                            (binding.next as ImageView).setOnClickListener(
                                                                                TimelineActionListener(this, 2)
                                                                            )
                                                                            (binding.notProButton as View).setOnClickListener(
                                                                                TimelineActionListener(this, 3)
                                                                            )
                                                                            // Returning here is the only way out of the method
                                                                            // that avoids the exception below.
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
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        // Reached when any lookup above returned null; getResourceName turns the stored viewId
        // into its resource name for the message.
        throw NullPointerException("Missing required view with ID: " + rootView.resources.getResourceName(viewId))
    }
}
