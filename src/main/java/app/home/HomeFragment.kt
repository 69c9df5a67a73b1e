/*
 * Shows a day-by-day home screen in a ViewPager2, where position 99999 is today's page.
 * onCreateView looks up every child view by id, builds HomeLayoutBinding from them, and wires up
 * the pager adapter, the page-change dispatcher and the click listeners. When a page is shown,
 * showPage asks HomePresenter for that position's HomeDailyData. bindDailyData then renders it:
 * Pro gating, the header line, the usage-access warning, the timeline and the event list. Because
 * binding is lateinit, every other method relies on onCreateView having run first.
 */
package app.home

import androidx.viewbinding.ViewBindings
import android.animation.ObjectAnimator
import android.content.Intent
import android.graphics.drawable.Drawable
import android.os.Bundle
import android.text.format.DateUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.animation.OvershootInterpolator
import android.widget.ImageView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.res.ResourcesCompat
import androidx.viewpager2.widget.ViewPager2
import app.R
import app.callbacks.ItemClickCallback
import app.core.PageManager
import app.core.ResourceUtils
import app.log.DateUtils2
import mvp.Presenter
import mvp.PageView
import app.log.Logger
import app.log.ViewUtils
import app.data.UsageEventsSync
import app.pro.ProState
import app.settings.AppSettings
import app.statistic.PageChangeDispatcher
import app.timeline.ActionClickListener
import app.timeline.MultiItemAdapter
import binding.HomeLayoutBinding
import binding.SettingsBinding as TimeLineLayoutBinding
import com.solviria.offscreen.base.page.PageId
import com.solviria.offscreen.base.page.ui.BaseMvpFragment
import com.solviria.offscreen.home.HomeEventLayout
import com.solviria.offscreen.share.ShareActivity
import com.solviria.offscreen.view.CustomTextView
import java.util.Calendar

class HomeFragment : BaseMvpFragment<HomeFragment>(),
    PageView {

    /**
     * Assigned only inside onCreateView; any earlier read throws
     * UninitializedPropertyAccessException.
     */
    lateinit var binding: HomeLayoutBinding
    /**
     * Written only by bindDailyData, so it always holds the data most recently rendered.
     */
    var lastDailyData: HomeDailyData? = null

    override fun onViewStateRestored(savedInstanceState: Bundle?) {
        super.onViewStateRestored(savedInstanceState)
        // Rebinds whatever page the pager sits on after a state restore; with a null bundle
        // nothing is rebound here.
        if (savedInstanceState != null) showPage(binding.pager.currentItem)
    }

    /**
     * While hidden, the presenter's timer is cancelled; on becoming visible, a deferred refresh
     * runs once and then the timer restarts.
     */
    override fun onHiddenChanged(hidden: Boolean) {
        val presenter = getHomePresenter()
        if (hidden) {
            presenter.timerSubscription?.cancel()
        } else {
            if (presenter.pendingRefresh) {
                // The flag is cleared only after refresh runs, so the next show skips the refresh
                // unless something sets it again.
                presenter.refresh(); presenter.pendingRefresh = false
            }
            presenter.startTimer()
        }
    }

    override fun createPageId(): PageId {
        return PageId(4)
    }

    override fun createPresenter(): Presenter {
        return HomePresenter()
    }

    // <editor-fold desc ="访问器">
    fun getHomePresenter(): HomePresenter {
        // createPresenter returns a HomePresenter, which is what this cast expects; any other
        // presenter type would throw ClassCastException.
        return presenter as HomePresenter
    }

    fun getCurrentPage() = binding.pager.currentItem
    // </editor-fold>

    fun showPage(position: Int) {
        // Position 99999 is the today page of the pager
        if (position == 99999) {
            HomeViews.hideHeader(binding.headerText)
        } else {
            // The slide-in runs only when the header is not already visible, so swiping between
            // two past days does not replay it.
            if (binding.headerText.visibility != View.VISIBLE) {
                // Animates translationY from the back-to-today offset dimension down to 0, which
                // slides the header into its resting place.
                val pageUpAnimator = ObjectAnimator.ofFloat(
                    binding.headerText,
                    "translationY",
                    ResourceUtils.getDimensionPixelSize2(R.dimen.home_back_today_translation_y).toFloat(), 0f
                )
                pageUpAnimator.addListener(VisibilityAnimatorListener(binding.headerText, 1))
                pageUpAnimator.interpolator = OvershootInterpolator()
                pageUpAnimator.duration = 400
                pageUpAnimator.start()
            }
        }

        // Binds with the timeline animation enabled, using the presenter's data for the requested
        // position.
        val presenter = getHomePresenter()
        (presenter.mvpView as HomeFragment).bindDailyData(true, presenter.getReportAt(position))
    }

    /**
     * isAvailable is true for today or for Pro users; otherwise the label gets the Pro icon and
     * the unlock text, and four panels are dimmed.
     */
    fun bindDailyData(timeLineAnim: Boolean, dailyData: HomeDailyData) {
        lastDailyData = dailyData
        // Example: a non-Pro user on yesterday's page gets isAvailable false, so small_pro_icon is
        // shown, unlock_pro becomes the label, and setEnabledAlpha is passed false for each panel.
        val drawable: Drawable? = if (dailyData.isAvailable) {
            null
        } else {
            ResourcesCompat.getDrawable(PageManager.resources2, R.drawable.small_pro_icon, null)
        }
        binding.labelText.setCompoundDrawablesWithIntrinsicBounds(drawable, null, null, null)
        binding.labelText.text = this.resources.getString(if (dailyData.isAvailable) R.string.home_screen_statistic else R.string.unlock_pro)
        binding.sectionView.setOnClickListener(
            ActionClickListener(
                6, this, dailyData
            )
        )

        val titleBarView = binding.itemBinding.titleBar
        val panelLayout = binding.itemBinding.panelLayout
        val rowView = binding.itemBinding.rowView
        val homeEventLayout = binding.eventLayout
        // The array mixes view types, so each element is cast to View before its alpha is set.
        for (view in arrayOf(titleBarView, panelLayout, rowView, homeEventLayout)) {
            ViewUtils.setEnabledAlpha(view as View, dailyData.isAvailable)
        }

        val date = dailyData.date
        // Today's page shows the screen time limit in valueText; any other day hides valueText and
        // shows the formatted date in detailText with iconImage visible.
        val isToday = DateUtils.isToday(date.time)
        //========  detailText  =============
        if (isToday) {
            // 当天顶部显示屏幕时间限制
            binding.iconImage.visibility = View.GONE
            binding.valueText.visibility = View.VISIBLE
            // 屏幕时间限制
            val settings = AppSettings
            // NO_LIMIT selects the no-limit text; any other value is passed through
            // DateUtils2.formatDuration into home_screen_time_limit.
            binding.valueText.text = if(settings.screenTimeLimit() == AppSettings.NO_LIMIT){
                this.resources.getString(R.string.screen_time_no_limit)
            }else{
                this.resources.getString(
                    R.string.home_screen_time_limit,
                    DateUtils2.formatDuration(settings.screenTimeLimit())
                )
            }
            binding.detailText.visibility = View.GONE
        } else {
            binding.iconImage.visibility = View.VISIBLE
            binding.valueText.visibility = View.GONE
            binding.detailText.visibility = View.VISIBLE
            // 非当天顶部显示日期
            binding.detailText.text = DateUtils2.formatDate(date, false)
        }

        val activity = activity
        // A detached fragment counts the same as missing usage access.
        val permissionOK = activity != null && UsageEventsSync.hasUsageAccess()
        // This overrides the date or limit chosen above: valueText shows the permission warning
        // with its icon and detailText is hidden, even on past days.
        if (!permissionOK) {
            binding.valueText.visibility = View.VISIBLE
            binding.valueText.setCompoundDrawablesWithIntrinsicBounds(ResourceUtils.getDrawable(R.drawable.permission_no_ok_ic), null, null, null)
            binding.valueText.text = resources.getString(R.string.permission_not_ok_tips)
            binding.detailText.visibility = View.GONE
        } else {
            // Clears the warning icon so it does not linger on valueText after access has been
            // granted.
            binding.valueText.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null)
        }

        // At position 0 there is no earlier page to move to, so the left arrow is hidden.
        binding.leftImage.visibility = if (binding.pager.currentItem == 0) View.GONE else View.VISIBLE

        // The timeline gets only the day's first and last records; the event layout is bound
        // without animation.
        HomeViews.bindTimeLine(dailyData.item1, dailyData.item2, timeLineAnim, binding.itemBinding)
        homeEventLayout.bindDailyData(false, dailyData)
    }

    fun backToToday() {
        // Jumps without smooth scrolling; the header is hidden only if the pager really ended up
        // on 99999.
        binding.pager.setCurrentItem(99999, false)
        if(getCurrentPage() == 99999){
            HomeViews.hideHeader(binding.headerText)}
    }

    fun shareDailyReport() {
        // These two views are made visible before the activity check, so this happens even when
        // the method returns early.
        val views = listOf(binding.frameRoot, binding.contentLayout)
        for (view in views) {
            view.visibility = View.VISIBLE
        }
        if (activity == null) return

        val presenter = getHomePresenter()
        // Pro users share the page they are viewing; everyone else always shares today's report,
        // whatever page is open.
        val homeDailyData = if (ProState.isPro) {
            presenter.getReportAt((presenter.mvpView as HomeFragment).getCurrentPage())
        } else {
            presenter.getReportAt(99999)
        }

        // Nothing is started when the day has no report.
        homeDailyData.dailyReport?.let { report ->
            val currentPage = PageManager.getTopPage()!!
            val intent = Intent(currentPage, ShareActivity::class.java)
            // ShareActivity receives type 0, the page's date and the report under the keys daily
            // and date.
            intent.putExtra("type", 0)
            intent.putExtra("date", homeDailyData.date)
            intent.putExtra("daily", report)
            currentPage.startActivity(intent)
        }
    }

    /**
     * Rebinds only while today's page is showing, so a past day on screen is not overwritten with
     * today's data; notifyDataSetChanged then redraws the pages.
     */
    fun refreshIfCurrent(isSwitchPage: Boolean,homeDailyData:HomeDailyData) {
        val pager = binding.pager
        if (pager.currentItem == 99999) {
            bindDailyData(isSwitchPage, homeDailyData)
            pager.adapter?.notifyDataSetChanged()
        }
    }

    override fun onCreateView(inflater: LayoutInflater, group: ViewGroup?, savedInstanceState: Bundle?): View {
        // Inflated without attaching, since the fragment returns the root itself.
        val view = inflater.inflate(R.layout.fragment_home, group, false)
        // Looks up every required child; missingId holds the id of the first one not found
        var missingId = R.id.fragment_home_back_today
        run bind@{
            val backToday = ViewBindings.findChildViewById(view, missingId) as CustomTextView? ?: return@bind
            missingId = R.id.fragment_home_date_bar
            val dateBar = ViewBindings.findChildViewById(view, missingId) as ConstraintLayout? ?: return@bind
            missingId = R.id.fragment_home_event_recycler_view
            val eventLayout = ViewBindings.findChildViewById(view, missingId) as HomeEventLayout? ?: return@bind
            missingId = R.id.fragment_home_next_day
            val nextDay = ViewBindings.findChildViewById(view, missingId) as ImageView? ?: return@bind
            missingId = R.id.fragment_home_pre_day
            val preDay = ViewBindings.findChildViewById(view, missingId) as ImageView? ?: return@bind
            missingId = R.id.fragment_home_time_date
            val timeDate = ViewBindings.findChildViewById(view, missingId) as CustomTextView? ?: return@bind
            missingId = R.id.fragment_home_time_limit
            val timeLimit = ViewBindings.findChildViewById(view, missingId) as CustomTextView? ?: return@bind
            missingId = R.id.fragment_home_time_line_layout
            val timeLineView = ViewBindings.findChildViewById<View>(view, missingId) ?: return@bind
            // The timeline child gets its own binding class, which is later reached through
            // binding.itemBinding.
            val timeLineBinding = TimeLineLayoutBinding.bind(timeLineView)
            missingId = R.id.fragment_home_time_statistic
            val timeStatistic = ViewBindings.findChildViewById(view, missingId) as CustomTextView? ?: return@bind
            missingId = R.id.fragment_home_time_statistic_bkg
            val timeStatisticBkg = ViewBindings.findChildViewById<View>(view, missingId) ?: return@bind
            missingId = R.id.fragment_home_time_view_pager
            val timeViewPager = ViewBindings.findChildViewById(view, missingId) as ViewPager2? ?: return@bind
            missingId = R.id.fragment_home_title_bar
            val titleBar = ViewBindings.findChildViewById(view, missingId) as ConstraintLayout? ?: return@bind
            missingId = R.id.fragment_home_title_bar_date
            val titleBarDate = ViewBindings.findChildViewById(view, missingId) as CustomTextView? ?: return@bind
            missingId = R.id.title_bar_view_bottom_line
            // The bottom line is looked up only to require that it exists; the view itself is not
            // kept.
            ViewBindings.findChildViewById<View>(view, missingId) ?: return@bind
            missingId = R.id.title_bar_view_left_btn
            val leftBtn = ViewBindings.findChildViewById(view, missingId) as ImageView? ?: return@bind
            missingId = R.id.title_bar_view_right_btn1
            val rightBtn1 = ViewBindings.findChildViewById(view, missingId) as ImageView? ?: return@bind
            missingId = R.id.title_bar_view_right_btn2
            val rightBtn2 = ViewBindings.findChildViewById(view, missingId) as ImageView? ?: return@bind
            missingId = R.id.title_bar_view_title
            val title = ViewBindings.findChildViewById(view, missingId) as CustomTextView? ?: return@bind
            title.setText(R.string.home_page_title)
            leftBtn.setImageResource(R.drawable.title_bar_calendar)
            rightBtn1.setImageResource(R.drawable.title_bar_report)
            rightBtn2.setImageResource(R.drawable.title_bar_share_image)

            // Assumes the layout root is a ConstraintLayout; any other root type throws
            // ClassCastException.
            val root = view as ConstraintLayout
            binding = HomeLayoutBinding(
                root, backToday, dateBar, eventLayout, nextDay, preDay,
                timeDate, timeLimit, timeLineBinding, timeStatistic, timeStatisticBkg, timeViewPager,
                titleBar, titleBarDate, leftBtn, rightBtn1, rightBtn2, title
            )

            val pager = binding.pager
            pager.adapter = MultiItemAdapter(this, 2)
            // Opens on today's page without animation.
            pager.setCurrentItem(99999, false)
            val pageChangeCallback = PageChangeDispatcher(this, 3)
            pager.registerOnPageChangeCallback(pageChangeCallback)
            val context = context
            // The arrow icons are tinted only when a context is available; otherwise they keep
            // whatever the layout set.
            if (context != null) {
                binding.leftImage.setImageDrawable(
                    ViewUtils.tintedDrawable(R.drawable.home_pre_day, R.color.home_screen_time_pre_day_bkg, context)
                )
                binding.iconImage.setImageDrawable(
                    ViewUtils.tintedDrawable(R.drawable.home_next_day, R.color.home_screen_time_pre_day_bkg, context)
                )
            }
            val arrowBinding = binding
            // Both arrows share one listener type, told apart by the values 0 and 1.
            arrowBinding.leftImage.setOnClickListener(PagerArrowClickListener(arrowBinding, 0))
            arrowBinding.iconImage.setOnClickListener(PagerArrowClickListener(arrowBinding, 1))

            // Shows today's day of the month, for example "7" on the seventh, taken from the
            // device calendar.
            binding.titleDateText.text = Calendar.getInstance().get(Calendar.DAY_OF_MONTH).toString()
            val layoutParams = binding.titleBar.layoutParams
            val titleBarHeight = ResourceUtils.getDimensionPixelSize2(R.dimen.title_bar_view_height)
            // The title bar grows to cover the status bar; for example, a 63 px status bar plus a
            // 147 px dimension gives 210 px.
            layoutParams.height = Logger.statusBarHeight() + titleBarHeight
            binding.firstTitleButton.setOnClickListener(NavClickListener(this, 0))
            binding.secondTitleButton.setOnClickListener(NavClickListener(this, 1))
            binding.itemBinding.container.setOnClickListener(NavClickListener(this, 2))
            binding.headerText.setOnClickListener(NavClickListener(this, 3))
            // The header starts hidden; showPage reveals it with the slide-in when a page other
            // than 99999 is shown.
            binding.headerText.visibility = View.GONE
            binding.valueText.setOnClickListener(NavClickListener(this, 4))
            binding.eventLayout.itemClickListener = ItemClickCallback(this, 8)
            binding.thirdTitleButton.setOnClickListener(NavClickListener(this, 5))
            return root
        }
        // Reached only when some lookup returned null; getResourceName turns the failing id into a
        // readable name for the error message.
        val resourceName = view.resources.getResourceName(missingId)
        throw NullPointerException("Missing required view with ID: " + resourceName)
    }

}
