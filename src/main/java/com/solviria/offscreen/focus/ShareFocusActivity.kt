/*
 * Shows a summary card for one focus session. It inflates the card layout, checks that every view
 * in it is present and wraps the views it fills in a binding. It then looks up the session named
 * by the "focusId" extra and that session's tag in Realm, and writes the tag icon, the tag title
 * and three formatted durations. One Realm instance, opened when the activity object is built,
 * serves every query and is closed in onDestroy. The save and share buttons get the same click
 * listener type, told apart by an index.
 */
package com.solviria.offscreen.focus

import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.Guideline
import androidx.viewbinding.ViewBindings
import binding.ChooseTimerBinding
import app.focus.click.ShareFocusClickListener
import com.solviria.offscreen.base.page.PageId
import com.solviria.offscreen.base.page.ui.BaseActivity
import com.solviria.offscreen.data.db.module.Focus
import com.solviria.offscreen.data.db.module.Tag
import com.solviria.offscreen.focus.itemview.TagIconView
import com.solviria.offscreen.report.ReportItemViewBottom
import com.solviria.offscreen.view.CustomTextView
import com.solviria.offscreen.view.FitTextView
import com.solviria.offscreen.view.titlebar.TitleBarView
import app.common.AppUtils
import config.PageConfig
import io.realm.Realm
import app.res2.ColorRes
import app.res2.LayoutRes
import app.res2.ResourceIds
import app.log.DateUtils2
import app.focus.formatDuration
import app.log.TextSpanUtils

class ShareFocusActivity : BaseActivity() {

    lateinit var binding : ChooseTimerBinding

    /**
     * Opened when the activity object is constructed, so it is ready before onCreateInternal
     * queries it. It is closed in onDestroy, and the Focus and Tag objects read through it belong
     * to this instance.
     */
    private val realm = Realm.getDefaultInstance()

    override fun createPageId(): PageId = PageId(22)
    override fun createPageConfig(): PageConfig {
        return PageConfig().apply {
            backgroundColor = ColorRes.backgroundColorWindow
            animType = 1
            animType = 2
        }
    }

    /**
     * The binding is built and set as content before any of its fields are read, so the card views
     * exist when the session data is written into them.
     */
    override fun onCreateInternal(savedInstanceState: Bundle?) {
        val view = layoutInflater.inflate(LayoutRes.activity_share_focus, null, false)

        // Every view of the layout has to be present, else inflating fails
        fun <T : View> findRequiredView(id: Int): T =
            ViewBindings.findChildViewById<T>(view, id)
                ?: throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(id))

        // Views the card never fills are still looked up, only so that a missing one throws here
        // rather than later.
        findRequiredView<TitleBarView>(ResourceIds.activity_share_focus_title_bar)
        findRequiredView<ReportItemViewBottom>(ResourceIds.share_focus_card_bottom)
        val tagIcon = findRequiredView<TagIconView>(ResourceIds.share_focus_card_emoji_icon)
        val cardLayout = findRequiredView<ConstraintLayout>(ResourceIds.share_focus_card_layout)
        val message = findRequiredView<CustomTextView>(ResourceIds.share_focus_card_msg)
        findRequiredView<View>(ResourceIds.share_focus_card_shadow_guide_view)
        findRequiredView<CustomTextView>(ResourceIds.share_focus_card_time)
        findRequiredView<CustomTextView>(ResourceIds.share_focus_card_time_today)
        val todayValue = findRequiredView<CustomTextView>(ResourceIds.share_focus_card_time_today_value)
        findRequiredView<CustomTextView>(ResourceIds.share_focus_card_time_total)
        findRequiredView<Guideline>(ResourceIds.share_focus_card_time_total_guide_line)
        val totalValue = findRequiredView<CustomTextView>(ResourceIds.share_focus_card_time_total_value)
        val progressValue = findRequiredView<CustomTextView>(ResourceIds.share_focus_card_time_value)
        findRequiredView<FitTextView>(ResourceIds.share_focus_card_title)
        findRequiredView<View>(ResourceIds.share_focus_card_top_divider)
        findRequiredView<ImageView>(ResourceIds.share_focus_card_top_icon)
        val saveButton = findRequiredView<CustomTextView>(ResourceIds.share_focus_save)
        val shareButton = findRequiredView<CustomTextView>(ResourceIds.share_focus_share)

        // The layout's root must be a LinearLayout, or this cast throws a ClassCastException.
        val root = view as LinearLayout
        binding = ChooseTimerBinding(
            root, tagIcon, cardLayout, message, todayValue, totalValue, progressValue, saveButton, shareButton, 6
        )
        setContentView(root)

        // A missing or empty "focusId" skips the query and leaves focus null. The card then keeps
        // its layout defaults, while the buttons still get their listeners.
        val focusId = intent.getStringExtra("focusId")
        val focus = if (TextUtils.isEmpty(focusId)) null
        else realm.where(Focus::class.java)
            .equalTo("id", focusId).findFirst()
        // tagId is read only when a session was found. A null or empty tagId also yields no tag,
        // and both the session and the tag are needed before anything is filled.
        val tagId = focus?.tagId
        val tag = if (TextUtils.isEmpty(tagId)) null
        else realm.where(Tag::class.java)
            .equalTo("id", tagId).findFirst()
        if (focus != null && tag != null) {
            (binding.tagIcon as TagIconView).setTagData(tag)
            (binding.message as CustomTextView).text = tag.compactTitle()

            val progressView = binding.progressValue as CustomTextView
            // The progress, today and total values all use the same format arguments, so the three
            // figures read alike on the card.
            progressView.text = DateUtils2.formatDuration(
                time = focus.progressMillis,
                detailed = false,
                withLetters = true,
                shortenZero = false,
                accuracy = 10,
            )

            val start = focus.start
            // The first value of the returned pair is shown as today's time and the second as the
            // overall total. Both are widened to Long for the formatter.
            val focusDurations = AppUtils.getFocusDurations(start, realm)
            val todayView = binding.todayValue as CustomTextView
            todayView.text = DateUtils2.formatDuration(
                time = focusDurations.first.toLong(),
                detailed = false,
                withLetters = true,
                shortenZero = false,
                accuracy = 10,
            )
            val totalView = binding.totalValue as CustomTextView
            totalView.text = DateUtils2.formatDuration(
                time = focusDurations.second.toLong(),
                detailed = false,
                withLetters = true,
                shortenZero = false,
                accuracy = 10,
            )

            // Only views whose formatted text came out non-empty are passed to resizeText; empty
            // views are left untouched.
            for (textView in arrayOf(progressView, todayView, totalView)) {
                if (!TextUtils.isEmpty(textView.text)) {
                    TextSpanUtils.resizeText(textView)
                }
            }
        }

        (binding.saveButton as CustomTextView).setOnClickListener(ShareFocusClickListener(this, 0))
        (binding.shareButton as CustomTextView).setOnClickListener(ShareFocusClickListener(this, 1))
    }

    /**
     * super.onDestroy runs first, then the Realm instance opened at construction is closed.
     */
    override fun onDestroy() {
        super.onDestroy()
        realm.close()
    }

}
