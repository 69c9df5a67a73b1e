package app.home

import android.animation.ObjectAnimator
import android.view.View
import android.view.animation.OvershootInterpolator
import app.R
import android.text.TextUtils
import app.core.ResourceUtils
import app.log.DateUtils2
import app.statistic.model.TimeRecord
import android.widget.TextView
import app.settings.AppSettings
import binding.AppOperationBinding
import binding.SettingsBinding
import com.solviria.offscreen.view.CircularProgressView
import com.solviria.offscreen.focus.itemview.TagIconView
import com.solviria.offscreen.view.CustomTextView

/**
 * View steps of the Home tab.
 */
object HomeViews {

    /**
     * Slides the "back to today" header out and hides it at the end, the reverse of the slide-in in
     * HomeFragment.showPage. A header that is not shown is left as it is.
     */
    fun hideHeader(view: View) {
        if (view.visibility != View.VISIBLE) return
        val animator = ObjectAnimator.ofFloat(
            view,
            "translationY",
            0f, ResourceUtils.getDimensionPixelSize2(R.dimen.home_back_today_translation_y).toFloat()
        )
        animator.addListener(VisibilityAnimatorListener(view, 0))
        animator.interpolator = OvershootInterpolator()
        animator.duration = 400
        animator.start()
    }

    /**
     * Fills the timeline card of the Home tab (home_time_line_layout) with the day's first and last
     * record, each with its icon, title and start time; with no record the quote shows instead.
     * anim fades the card in.
     */
    fun bindTimeLine(first: TimeRecord?, last: TimeRecord?, anim: Boolean, binding: SettingsBinding) {
        bindRecord(first, binding.panelLayout as View, binding.contentView as TagIconView,
            binding.footerView as CustomTextView, binding.headerView as CustomTextView)
        bindRecord(last, binding.rowView as View, binding.tagView as TagIconView,
            binding.spinnerView as CustomTextView, binding.dropdownView as CustomTextView)
        (binding.toggleView as View).visibility = if (first == null && last == null) View.VISIBLE else View.GONE
        if (anim) {
            val root = binding.root
            root.alpha = 0f
            root.animate().alpha(1f).setDuration(400).start()
        }
    }

    private fun bindRecord(record: TimeRecord?, layout: View, icon: TagIconView, title: CustomTextView, time: CustomTextView) {
        layout.visibility = if (record == null) View.GONE else View.VISIBLE
        if (record == null) return
        // As in the timeline list: an emoji message wins over the icon resource.
        if (TextUtils.isEmpty(record.message)) record.sortIndex?.let { icon.setImageResource(it) }
        else icon.setEmoji(record.message)
        title.text = record.title
        time.text = DateUtils2.formatTime(record.startDate)
    }

    /**
     * Fills a screen-time ring (home_screen_time_item_view): the day's screen time, and the ring as
     * its percentage of the daily limit; with no limit the ring stays empty.
     */
    fun bindScreenTime(binding: AppOperationBinding, data: HomeDailyData) {
        val screenTime = data.dailyReport?.pickupTotalDuration ?: 0L
        val limit = AppSettings.screenTimeLimit()
        val percent = if (limit == AppSettings.NO_LIMIT || limit <= 0) 0 else (screenTime * 100 / limit).toInt()
        (binding.progressView as CircularProgressView).setProgressWithAnim(percent)
        (binding.timeView as TextView).text = DateUtils2.formatDuration(screenTime)
    }
}
