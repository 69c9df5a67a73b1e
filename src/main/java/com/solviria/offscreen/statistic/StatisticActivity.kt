/*
 * Sets up and runs a statistics screen whose data comes from a StatisticPresenter built from the
 * launching intent's "type" extra. onCreateInternal1 inflates the layout and looks up each
 * required child view in turn. If all are found, it builds the ScreenBinding and wires the clicks,
 * the range buttons and the ViewPager2; otherwise it throws an exception naming the first view it
 * could not find. The binding and the four lateinit view arrays are shared state that is filled
 * only there, so getCurrentPage, setTipsText, selectPage and shareSnapshot rely on it having
 * completed. Clicks and page changes go to StatisticClickListener and PageChangeDispatcher
 * instances, each built with this activity and an integer code.
 */
package com.solviria.offscreen.statistic

import android.content.Intent
import android.graphics.PorterDuff
import android.graphics.drawable.Drawable
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.Guideline
import androidx.core.content.res.ResourcesCompat
import androidx.viewbinding.ViewBindings
import androidx.viewpager2.widget.ViewPager2

import app.offscreen.adapter.MultiTypeAdapter
import app.statistic.PageChangeDispatcher
import app.statistic.StatisticClickListener
import app.statistic.StatisticListAdapter
import app.statistic.StatisticPresenter
import app.statistic.StatisticView
import app.log.Logger
import app.res2.ColorRes
import app.res2.DrawableRes
import app.res2.LayoutRes
import app.res2.ResourceIds
import app.res2.StringResources
import app.share.ShareContentPresenter
import com.afollestad.materialdialogs.MaterialDialog
import binding.ScreenBinding
import com.solviria.offscreen.base.page.PageId
import com.solviria.offscreen.base.page.ui.BaseMvpActivity
import com.solviria.offscreen.share.ShareActivity
import com.solviria.offscreen.view.CustomTextView
import com.solviria.offscreen.view.FitTextView
import config.PageConfig
import mvp.Presenter

/**
 * Acts as the StatisticView for its presenter; the mutable state it holds is the binding and the
 * four view arrays, all assigned during onCreateInternal1.
 */
class StatisticActivity : BaseMvpActivity(), StatisticView {
    /**
     * Identifies this screen to BaseMvpActivity with a fixed PageId; every call returns a new
     * PageId with the same value.
     */
    override fun createPageId(): PageId {
        return PageId(7)
    }

    companion object {
        /**
         * Named page index 0; the pager itself does not start here but at startPage in
         * onCreateInternal1.
         */
        const val INITIAL_PAGE = 0
    }

    /**
     * Assigned once, in onCreateInternal1, after every required view has been found; reading it
     * earlier throws UninitializedPropertyAccessException, as with any Kotlin lateinit property.
     */
    lateinit var binding: ScreenBinding

    /**
     * Reads the integer "type" extra and hands it to StatisticPresenter; onCreateInternal1 reads
     * the same extra with the same default to choose the adapter mode, so both see one value for a
     * given launch intent.
     */
    override fun createPresenter(): Presenter {
        // getIntExtra falls back to 0 when the intent has no "type" entry, so a bare launch builds
        // the presenter with type 0.
        val type = intent.getIntExtra("type", 0)
        return StatisticPresenter(type)
    }

    override fun createPageConfig(): PageConfig {
        return PageConfig().apply {
            backgroundColor = ColorRes.backgroundColorWindow
            animType = 1
            backgroundColor = ColorRes.accent_color_page_bkg
            animType = 2
        }
    }

    /**
     * The index the ViewPager2 shows now; selectPage compares against it right after a jump to
     * learn whether the pager really moved to the requested index.
     */
    fun getCurrentPage(): Int = binding.pager.currentItem

    /**
     * Puts the given text into binding.dateView; this needs the binding, so it works only after
     * onCreateInternal1 has returned normally.
     */
    fun setTipsText(tips: String) {
        binding.dateView.setText(tips)
    }

    /**
     * Casts the base class's presenter with as, which throws ClassCastException for anything other
     * than a StatisticPresenter; the cast holds when the presenter is the object createPresenter
     * returned.
     */
    fun getStatisticPresenter(): StatisticPresenter = presenter as StatisticPresenter

    /**
     * Jumps the pager to index without animation, then rebinds the pages and asks the presenter
     * for that page's statistics, but only if the pager really sits on index afterwards.
     * ViewPager2 clamps the request to its item range and ignores it when there is no adapter or
     * no item. With ten items, a call with 15 lands on 9, the check fails and nothing is
     * refreshed.
     */
    fun selectPage(index: Int) {
        binding.pager.setCurrentItem(index, false)
        // This also covers the case where index was already the current page: ViewPager2 then does
        // not move and fires no page-selected callback, so the explicit refresh below is what
        // updates the page.
        if (index == getCurrentPage()) {
            // Rebinds every page so that the visible one shows fresh data before the presenter
            // fills it; the safe call skips this when the pager has no adapter.
            binding.pager.adapter?.notifyDataSetChanged()
            getStatisticPresenter().showStatistic(index)
        }
    }

    /**
     * Renders bottomLayout into a bitmap through Logger.viewToBitmap and publishes the result in
     * the static ShareContentPresenter.snapshot before branching. A null bitmap means the capture
     * failed: the user gets a dialog with the share_fail title and an OK button and stays on this
     * screen. A real bitmap opens ShareActivity with "type" 1.
     */
    fun shareSnapshot() {
        val bitmap = Logger.viewToBitmap(binding.bottomLayout)
        // Stored before the null check, so the field is overwritten on every call and holds null
        // after a failed capture rather than an earlier snapshot.
        ShareContentPresenter.snapshot = bitmap
        if (bitmap == null) {
            // The dialog has only a positive button with no handler, so dismissing it is the whole
            // response to the failure.
            val dialog = MaterialDialog(this)
            dialog.title(StringResources.share_fail)
            dialog.positiveButton(StringResources.dialog_ok)
            dialog.show()
        } else {
            // Only the integer extra travels in the Intent; the bitmap itself is left in the
            // static field set above.
            val intent = Intent(this, ShareActivity::class.java)
            intent.putExtra("type", 1)
            startActivity(intent)
        }
    }

    /**
     * Four main title views at indices 0 to 3, taken from the binding in onCreateInternal1.
     */
    lateinit var dataTitleArray: Array<CustomTextView>

    /**
     * Second title per slot, in the same four positions; entries 0 and 1 are null, so any code
     * that indexes this array must handle null for the first two slots.
     */
    lateinit var dataTitle1Array: Array<CustomTextView?>

    /**
     * Four message views, indices 0 to 3, taken from the binding in onCreateInternal1.
     */
    lateinit var dataMsgArray: Array<CustomTextView>

    /**
     * Four range buttons; each gets its own StatisticClickListener built with code 3, and entry 1
     * starts out selected and clicked.
     */
    lateinit var rangeViewArray: Array<CustomTextView>

    /**
     * Runs once during creation. It inflates activity_statistic without a parent and looks up each
     * required child by id in a fixed order. The first missing view ends the chain, and control
     * falls through to the exception at the end. If every lookup succeeds, the method wires the
     * screen and returns early, so the exception is never reached.
     */
    override fun onCreateInternal1(savedInstanceState: Bundle?) {
        // Inflated with no root and attachToRoot false, so the tree is not attached anywhere until
        // setContentView below.
        val view = layoutInflater.inflate(LayoutRes.activity_statistic, null, false)
        // id of the view looked up last, reported if it is missing
        var missingId = ResourceIds.activity_statistic_about
        // Every lookup follows one pattern: set missingId to the id about to be searched, search,
        // and nest the rest inside the non-null branch. If this lookup returns null, missingId
        // still names this id when control leaves the nesting.
        val aboutView: CustomTextView? = ViewBindings.findChildViewById(view, missingId)
        if (aboutView != null) {
            // Reached only after the about view was found; likewise, reaching any deeper level
            // means that every earlier view exists.
            missingId = ResourceIds.activity_statistic_about_title
            val aboutTitleView: CustomTextView? = ViewBindings.findChildViewById(view, missingId)
            if (aboutTitleView != null) {
                // missingId is updated before the lookup, not after it, so a miss reports the
                // absent view. With the pager missing, the message is "Missing required view with
                // ID: " followed by the full resource name of activity_statistic_chart_view_pager.
                missingId = ResourceIds.activity_statistic_chart_view_pager
                // The ViewPager2 that becomes binding.pager and later carries the statistic pages.
                val pager: ViewPager2? = ViewBindings.findChildViewById(view, missingId)
                if (pager != null) {
                    missingId = ResourceIds.activity_statistic_chat_tips
                    val chatTipsView: CustomTextView? = ViewBindings.findChildViewById(view, missingId)
                    if (chatTipsView != null) {
                        missingId = ResourceIds.activity_statistic_close
                        val closeView: ImageView? = ViewBindings.findChildViewById(view, missingId)
                        if (closeView != null) {
                            missingId = ResourceIds.activity_statistic_close_layout
                            val closeLayout: FrameLayout? = ViewBindings.findChildViewById(view, missingId)
                            if (closeLayout != null) {
                                missingId = ResourceIds.activity_statistic_content_layout
                                val contentLayout: LinearLayout? = ViewBindings.findChildViewById(view, missingId)
                                if (contentLayout != null) {
                                    missingId = ResourceIds.activity_statistic_data1_msg
                                    // The data1 and data3 messages are looked up as FitTextView
                                    // and most other text views as CustomTextView; the layout must
                                    // use those classes at these ids.
                                    val data1Msg: FitTextView? = ViewBindings.findChildViewById(view, missingId)
                                    if (data1Msg != null) {
                                        missingId = ResourceIds.activity_statistic_data1_title
                                        val data1Title: CustomTextView? = ViewBindings.findChildViewById(view, missingId)
                                        if (data1Title != null) {
                                            missingId = ResourceIds.activity_statistic_data2_msg
                                            val data2Msg: CustomTextView? = ViewBindings.findChildViewById(view, missingId)
                                            if (data2Msg != null) {
                                                missingId = ResourceIds.activity_statistic_data2_title
                                                val data2Title: CustomTextView? = ViewBindings.findChildViewById(view, missingId)
                                                if (data2Title != null) {
                                                    missingId = ResourceIds.activity_statistic_data2_title_guide_line
                                                    val data2TitleGuideLine: Guideline? = ViewBindings.findChildViewById(view, missingId)
                                                    if (data2TitleGuideLine != null) {
                                                        missingId = ResourceIds.activity_statistic_data3_msg
                                                        val data3Msg: FitTextView? = ViewBindings.findChildViewById(view, missingId)
                                                        if (data3Msg != null) {
                                                            missingId = ResourceIds.activity_statistic_data3_title
                                                            val data3Title: CustomTextView? = ViewBindings.findChildViewById(view, missingId)
                                                            if (data3Title != null) {
                                                                missingId = ResourceIds.activity_statistic_data3_title1
                                                                val data3Title1: CustomTextView? = ViewBindings.findChildViewById(view, missingId)
                                                                if (data3Title1 != null) {
                                                                    missingId = ResourceIds.activity_statistic_data4_msg
                                                                    val data4Msg: CustomTextView? = ViewBindings.findChildViewById(view, missingId)
                                                                    if (data4Msg != null) {
                                                                        missingId = ResourceIds.activity_statistic_data4_title
                                                                        val data4Title: CustomTextView? = ViewBindings.findChildViewById(view, missingId)
                                                                        if (data4Title != null) {
                                                                            missingId = ResourceIds.activity_statistic_data4_title1
                                                                            val data4Title1: CustomTextView? = ViewBindings.findChildViewById(view, missingId)
                                                                            if (data4Title1 != null) {
                                                                                missingId = ResourceIds.activity_statistic_day
                                                                                val dayView: CustomTextView? = ViewBindings.findChildViewById(view, missingId)
                                                                                if (dayView != null) {
                                                                                    missingId = ResourceIds.activity_statistic_divider_bottom
                                                                                    // The declared type of each val decides what
                                                                                    // findChildViewById's generic result is cast to; a
                                                                                    // view of an unrelated class at one of these ids
                                                                                    // fails with ClassCastException instead of returning
                                                                                    // null.
                                                                                    val divBottom: View? = ViewBindings.findChildViewById(view, missingId)
                                                                                    if (divBottom != null) {
                                                                                        missingId = ResourceIds.activity_statistic_divider_top
                                                                                        val divTop: View? = ViewBindings.findChildViewById(view, missingId)
                                                                                        if (divTop != null) {
                                                                                            missingId = ResourceIds.activity_statistic_icon
                                                                                            val iconView: ImageView? = ViewBindings.findChildViewById(view, missingId)
                                                                                            if (iconView != null) {
                                                                                                missingId = ResourceIds.activity_statistic_month
                                                                                                val monthView: CustomTextView? = ViewBindings.findChildViewById(view, missingId)
                                                                                                if (monthView != null) {
                                                                                                    missingId = ResourceIds.activity_statistic_pro
                                                                                                    val proView: CustomTextView? = ViewBindings.findChildViewById(view, missingId)
                                                                                                    if (proView != null) {
                                                                                                        missingId = ResourceIds.activity_statistic_pro_layout
                                                                                                        val proLayout: FrameLayout? = ViewBindings.findChildViewById(view, missingId)
                                                                                                        if (proLayout != null) {
                                                                                                            missingId = ResourceIds.activity_statistic_range_indicator
                                                                                                            val rangIndicator: View? = ViewBindings.findChildViewById(view, missingId)
                                                                                                            if (rangIndicator != null) {
                                                                                                                missingId = ResourceIds.activity_statistic_share
                                                                                                                val shareView: ImageView? = ViewBindings.findChildViewById(view, missingId)
                                                                                                                if (shareView != null) {
                                                                                                                    missingId = ResourceIds.activity_statistic_share_layout
                                                                                                                    val shareLayout: FrameLayout? = ViewBindings.findChildViewById(view, missingId)
                                                                                                                    if (shareLayout != null) {
                                                                                                                        missingId = ResourceIds.activity_statistic_snapshot_layout
                                                                                                                        val snapshotLayout: ConstraintLayout? = ViewBindings.findChildViewById(view, missingId)
                                                                                                                        if (snapshotLayout != null) {
                                                                                                                            missingId = ResourceIds.activity_statistic_title
                                                                                                                            val titleView: CustomTextView? = ViewBindings.findChildViewById(view, missingId)
                                                                                                                            if (titleView != null) {
                                                                                                                                missingId = ResourceIds.activity_statistic_week
                                                                                                                                val weekView: CustomTextView? = ViewBindings.findChildViewById(view, missingId)
                                                                                                                                if (weekView != null) {
                                                                                                                                    missingId = ResourceIds.activity_statistic_year
                                                                                                                                    val yearView: CustomTextView? = ViewBindings.findChildViewById(view, missingId)
                                                                                                                                    // Innermost check: getting here means every required
                                                                                                                                    // id was resolved, and all setup that uses binding
                                                                                                                                    // follows inside this branch.
                                                                                                                                    if (yearView != null) {
                                                                                                                                        // Builds the binding from the root and the views
                                                                                                                                        // found; the root must be a FrameLayout or the cast
                                                                                                                                        // throws ClassCastException.
                                                                                                                                        binding = ScreenBinding(view as FrameLayout, aboutView, pager, chatTipsView, closeView, closeLayout, contentLayout, data1Msg, data1Title, data2Msg, data2Title, data3Msg, data3Title, data3Title1, data4Msg, data4Title, data4Title1, dayView, iconView
                                                                                                                                            , monthView, proLayout, rangIndicator, shareLayout, snapshotLayout, titleView, weekView, yearView)
                                                                                                                                        // Attaches the inflated tree only after the binding
                                                                                                                                        // exists, so nothing is shown if any lookup failed.
                                                                                                                                        setContentView(view)
                                                                                                                                        // Each array built here has exactly four entries, so
                                                                                                                                        // indices 0 to 3 are valid in all of them.
                                                                                                                                        dataTitleArray = arrayOf(
                                                                                                                                            binding.errorView,
                                                                                                                                            binding.infoView,
                                                                                                                                            binding.labelView,
                                                                                                                                            binding.valueView
                                                                                                                                        )
                                                                                                                                        // Typed as nullable so that the first two slots can
                                                                                                                                        // stay empty.
                                                                                                                                        dataTitle1Array =
                                                                                                                                            arrayOf<CustomTextView?>(
                                                                                                                                                null,
                                                                                                                                                null,
                                                                                                                                                binding.subtitleView,
                                                                                                                                                binding.countTextView
                                                                                                                                            )
                                                                                                                                        dataMsgArray =
                                                                                                                                            arrayOf(
                                                                                                                                                binding.titleView,
                                                                                                                                                binding.hintView,
                                                                                                                                                binding.nameView,
                                                                                                                                                binding.unitView
                                                                                                                                            )
                                                                                                                                        rangeViewArray =
                                                                                                                                            arrayOf(
                                                                                                                                                binding.captionView,
                                                                                                                                                binding.summaryView,
                                                                                                                                                binding.durationView,
                                                                                                                                                binding.noteView
                                                                                                                                            )
                                                                                                                                        // Each range button gets its own listener instance,
                                                                                                                                        // and all are built with this activity and code 3;
                                                                                                                                        // the four listeners differ only in the view they
                                                                                                                                        // are attached to.
                                                                                                                                        rangeViewArray.forEach {
                                                                                                                                            it.setOnClickListener(
                                                                                                                                                StatisticClickListener(
                                                                                                                                                    this, 3
                                                                                                                                                )
                                                                                                                                            )
                                                                                                                                        }
                                                                                                                                        // Marked selected before the click, so the selected
                                                                                                                                        // state is already in place when that button's
                                                                                                                                        // listener runs.
                                                                                                                                        rangeViewArray[1].isSelected =
                                                                                                                                            true
                                                                                                                                        // performClick calls the listener just set,
                                                                                                                                        // synchronously, so the range button at index 1 is
                                                                                                                                        // acted on now. This happens before the pager has an
                                                                                                                                        // adapter and before the first showStatistic call.
                                                                                                                                        rangeViewArray[1].performClick()

                                                                                                                                        // Status bar height from Logger, used as top padding
                                                                                                                                        // so that the content starts below the bar.
                                                                                                                                        var statusBarHeight =
                                                                                                                                            Logger.statusBarHeight()
                                                                                                                                        // setPadding replaces all four sides, so any padding
                                                                                                                                        // set in the layout is dropped; with a status bar
                                                                                                                                        // height of 63 the padding becomes 0, 63, 0, 0.
                                                                                                                                        binding.contentLayout.setPadding(
                                                                                                                                            0, statusBarHeight, 0, 0
                                                                                                                                        )
                                                                                                                                        // Loads the close icon for the current theme; the
                                                                                                                                        // result may be null, in which case the image view
                                                                                                                                        // is simply cleared below.
                                                                                                                                        val closeDrawable: Drawable? =
                                                                                                                                            ResourcesCompat.getDrawable(
                                                                                                                                                resources,
                                                                                                                                                DrawableRes.time_line_close,
                                                                                                                                                theme
                                                                                                                                            )
                                                                                                                                        // The tint color, also resolved against the current
                                                                                                                                        // theme.
                                                                                                                                        val closeColor =
                                                                                                                                            ResourcesCompat.getColor(
                                                                                                                                                resources,
                                                                                                                                                ColorRes.statistic_close_icon_color,
                                                                                                                                                theme
                                                                                                                                            )
                                                                                                                                        if (closeDrawable != null) {
                                                                                                                                            // mutate gives this drawable its own state, so the
                                                                                                                                            // color filter does not spread to other users of the
                                                                                                                                            // same resource; SRC_ATOP paints the color only
                                                                                                                                            // where the icon already has pixels, keeping its
                                                                                                                                            // shape.
                                                                                                                                            closeDrawable.mutate().setColorFilter(
                                                                                                                                                closeColor,
                                                                                                                                                PorterDuff.Mode.SRC_ATOP
                                                                                                                                            )
                                                                                                                                        }
                                                                                                                                        // Receives the tinted drawable, or null, which
                                                                                                                                        // leaves the image view empty.
                                                                                                                                        binding.iconView.setImageDrawable(
                                                                                                                                            closeDrawable
                                                                                                                                        )

                                                                                                                                        // The header frame gets a listener with code 0; this
                                                                                                                                        // method uses codes 0, 1, 2 and 3, one for each
                                                                                                                                        // group of clickable views.
                                                                                                                                        binding.headerFrame.setOnClickListener(
                                                                                                                                            StatisticClickListener(
                                                                                                                                                this,
                                                                                                                                                0
                                                                                                                                            )
                                                                                                                                        )
                                                                                                                                        // The overlay frame gets a listener with code 1.
                                                                                                                                        binding.overlayFrame.setOnClickListener(
                                                                                                                                            StatisticClickListener(
                                                                                                                                                this,
                                                                                                                                                1
                                                                                                                                            )
                                                                                                                                        )

                                                                                                                                        // let pages draw beyond the pager's inner view
                                                                                                                                        val viewPager =
                                                                                                                                            binding.pager.getChildAt(
                                                                                                                                                0
                                                                                                                                            )
                                                                                                                                                ?.takeIf { it is ViewGroup }
                                                                                                                                                ?.let { it as ViewGroup }
                                                                                                                                        // Runs only when the pager's first child exists and
                                                                                                                                        // is a ViewGroup; otherwise takeIf yields null, this
                                                                                                                                        // block is skipped and clipping stays as it was.
                                                                                                                                        viewPager?.apply {
                                                                                                                                            // With both flags off, neighbouring pages and
                                                                                                                                            // content in the padding area are drawn instead of
                                                                                                                                            // being cut at the child's bounds.
                                                                                                                                            clipChildren =
                                                                                                                                                false
                                                                                                                                            clipToPadding =
                                                                                                                                                false
                                                                                                                                        }

                                                                                                                                        // The adapter is set before any jump, because
                                                                                                                                        // ViewPager2 ignores setCurrentItem without an
                                                                                                                                        // adapter. Its arguments are a mode taken from the
                                                                                                                                        // type extra, the presenter's chartHelper and a
                                                                                                                                        // MultiTypeAdapter built with this activity and 1.
                                                                                                                                        binding.pager.adapter =
                                                                                                                                            StatisticListAdapter(
                                                                                                                                                when (intent.getIntExtra(
                                                                                                                                                    "type", 0
                                                                                                                                                )) {
                                                                                                                                                    // Types 0 to 4 and 7 map to mode 0 and all others to
                                                                                                                                                    // 1: type 5 gives 1, and a missing extra reads as 0
                                                                                                                                                    // and gives 0.
                                                                                                                                                    0,
                                                                                                                                                    1,
                                                                                                                                                    2,
                                                                                                                                                    3,
                                                                                                                                                    4,
                                                                                                                                                    7 -> 0
                                                                                                                                                    else -> 1
                                                                                                                                                },
                                                                                                                                                getStatisticPresenter().chartHelper,
                                                                                                                                                MultiTypeAdapter(
                                                                                                                                                    this,
                                                                                                                                                    1
                                                                                                                                                )
                                                                                                                                            )
                                                                                                                                        // Start index, one below Int.MAX_VALUE; it is also
                                                                                                                                        // passed unchanged to showStatistic below.
                                                                                                                                        val startPage = 2147483646
                                                                                                                                        // Jumps without animation; ViewPager2 clamps the
                                                                                                                                        // index to its last item if the adapter has fewer
                                                                                                                                        // items.
                                                                                                                                        binding.pager.setCurrentItem(
                                                                                                                                            startPage, false
                                                                                                                                        )
                                                                                                                                        // Fills the start page directly, because the
                                                                                                                                        // page-change callback is not registered yet and so
                                                                                                                                        // receives nothing from the jump above.
                                                                                                                                        getStatisticPresenter().showStatistic(
                                                                                                                                            startPage
                                                                                                                                        )
                                                                                                                                        // Registered after the initial jump, so only later
                                                                                                                                        // page changes, from swipes or from selectPage calls
                                                                                                                                        // that move the pager, reach the
                                                                                                                                        // PageChangeDispatcher built with this activity and
                                                                                                                                        // code 0.
                                                                                                                                        binding.pager.registerOnPageChangeCallback(
                                                                                                                                            PageChangeDispatcher(
                                                                                                                                                this,
                                                                                                                                                0
                                                                                                                                            )
                                                                                                                                        )
                                                                                                                                        // The footer frame gets a listener with code 2.
                                                                                                                                        binding.footerFrame.setOnClickListener(
                                                                                                                                            StatisticClickListener(
                                                                                                                                                this,
                                                                                                                                                2
                                                                                                                                            )
                                                                                                                                        )

                                                                                                                                        // Leaves after full setup; this return is the only
                                                                                                                                        // path that skips the exception below.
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
        // Reached only when a lookup returned null; getResourceName turns missingId into its
        // package:type/entry name for the message.
        val missingName = view.resources.getResourceName(missingId)
        // Creation cannot go on without the views, so the method throws here rather than leave the
        // binding and the arrays unassigned.
        throw NullPointerException("Missing required view with ID: ".plus(missingName))
    }
}
