/*
 * Shows one stored focus session, either completed or not, and lets the user change its start
 * time, end time, duration and tag on screen. onCreateInternal loads the Focus and its Tag from
 * Realm, builds the view binding, registers with EventBus, wires the row click listeners and calls
 * refreshViews. Picker results come back as EventBus events: the handlers update
 * FocusEditTimeHelper or selectedTag and then call refreshViews again. The Realm instance is
 * opened when the activity is constructed and is shared by loading, refreshing and counting until
 * onDestroy closes it.
 */
package com.solviria.offscreen.focus

import androidx.viewbinding.ViewBindings
import config.PageConfig
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.EventBus


import app.common.AppUtils
import app.focus.FocusQueries
import app.focus.click.FocusDetailClickListener
import app.focus.click.FocusEditTimeHelper
import app.log.DateUtils2
import app.log.Logger
import app.dialog.FragmentRecord

import android.graphics.PorterDuff
import android.graphics.drawable.Drawable
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout

import com.solviria.offscreen.base.page.PageId
import com.solviria.offscreen.base.page.ui.BaseActivity
import com.solviria.offscreen.data.db.module.Focus
import com.solviria.offscreen.data.db.module.Tag
import com.solviria.offscreen.focus.itemview.TagIconView
import com.solviria.offscreen.focus.itemview.TextFocusSettingItemView
import com.solviria.offscreen.view.CustomTextView

import binding.ChartSettingsBinding

import event.SingleSelectTagEvent
import event.TimedFragmentEvent

import io.realm.Realm

import app.res2.ColorRes
import app.res2.DrawableRes
import app.res2.LayoutRes
import app.res2.ResourceIds
import app.res2.StringResources

import app.focus.FlipClockLabels
import focustype.FocusTypeRegistry

import org.greenrobot.eventbus.ThreadMode

/**
 * Focus 详情页。
 * 功能：展示完成/未完成的专注记录，支持编辑开始时间、结束时间和标签。
 */
class FocusDetailActivity : BaseActivity() {

    /**
     * Set in onCreateInternal before refreshViews first runs, so it is always initialised by the
     * time any view or event handler reads it.
     */
    lateinit var focus: Focus
    lateinit var tag: Tag
    /**
     * Stays null until a SingleSelectTagEvent arrives; while it is set, it is shown in place of
     * the stored tag.
     */
    var selectedTag: Tag? = null
    /**
     * Holds the start, end and duration being edited, apart from the stored focus; refreshViews
     * reads its values, not the focus's own times.
     */
    lateinit var focusEditTimeHelper: FocusEditTimeHelper
    lateinit var binding: ChartSettingsBinding

    /**
     * Opened once for each activity instance and closed in onDestroy; the Focus and Tag queried
     * from it are read through this same instance.
     */
    val realm: Realm = Realm.getDefaultInstance()

    public override fun createPageConfig(): PageConfig {
        val config = PageConfig()
        config.backgroundColor = ColorRes.backgroundColorWindow
        config.animType = 1
        config.animType = 2
        return config
    }

    public override fun createPageId(): PageId = PageId(21)

    public override fun onCreateInternal(savedInstanceState: Bundle?) {
        val view = layoutInflater.inflate(LayoutRes.activity_focus_detail, null, false)

        // Looks up a required child of the inflated layout; a missing one is reported by its resource name.
        fun <T : View> requireChild(id: Int): T {
            // Any missing child stops creation here, before the binding is built, so later code
            // can rely on every binding field being present.
            val child: View = ViewBindings.findChildViewById(view, id)
                ?: throw NullPointerException(
                    "Missing required view with ID: " + view.resources.getResourceName(id)
                )
            // The cast is unchecked, so a view of the wrong class fails with ClassCastException
            // where the result is assigned, not inside this function.
            @Suppress("UNCHECKED_CAST")
            return child as T
        }

        val durationItem: TextFocusSettingItemView = requireChild(ResourceIds.focus_detail_duration)
        val endItem: TextFocusSettingItemView = requireChild(ResourceIds.focus_detail_end)
        val contentLayout: LinearLayout = requireChild(ResourceIds.focus_detail_layout)
        val modeItem: TextFocusSettingItemView = requireChild(ResourceIds.focus_detail_mode)
        val msgView: CustomTextView = requireChild(ResourceIds.focus_detail_msg)
        val okView: ImageView = requireChild(ResourceIds.focus_detail_ok)
        val okLayout: FrameLayout = requireChild(ResourceIds.focus_detail_ok_layout)
        requireChild<ImageView>(ResourceIds.focus_detail_share)
        val shareLayout: FrameLayout = requireChild(ResourceIds.focus_detail_share_layout)
        val startItem: TextFocusSettingItemView = requireChild(ResourceIds.focus_detail_start)
        val tagItem: TextFocusSettingItemView = requireChild(ResourceIds.focus_detail_tag)
        val tagIconView: TagIconView = requireChild(ResourceIds.focus_detail_tag_icon_view)
        val timerItem: TextFocusSettingItemView = requireChild(ResourceIds.focus_detail_timer)
        val titleView: CustomTextView = requireChild(ResourceIds.focus_detail_title)

        // The layout's root must be a FrameLayout, or this cast throws.
        val root = view as FrameLayout
        binding = ChartSettingsBinding(
            root, durationItem, endItem, contentLayout, modeItem, msgView, okView,
            okLayout, shareLayout, startItem, tagItem, tagIconView, timerItem, titleView
        )
        setContentView(root)

        val focusId: String? = intent.getStringExtra("focusId")
        // An empty or missing "focusId" extra, or an id with no matching row, falls back to a new
        // unsaved Focus() instead of failing.
        focus = if (TextUtils.isEmpty(focusId)) Focus() else realm.where(Focus::class.java)
            .equalTo("id", focusId).findFirst() ?: Focus()
        // Seeded from the loaded focus, so focus.start and focus.end must be non-null, even on the
        // Focus() fallback.
        focusEditTimeHelper = FocusEditTimeHelper(
            focus.start.time,
            focus.end.time,
            focus.progressMillis
        )

        val tagId: String? = focus.tagId
        // Same fallback as for focus: an empty tagId or an unknown id gives a blank Tag().
        tag = if (TextUtils.isEmpty(tagId)) Tag() else realm.where(Tag::class.java)
            .equalTo("id", tagId).findFirst() ?: Tag()

        // EventBus throws if the same subscriber is registered twice, so registration only happens
        // when it is not already registered.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this)
        }

        // Keeps the header's other padding and replaces only the top, using the height from
        // Logger.statusBarHeight().
        binding.headerLayout.setPadding(
            binding.headerLayout.paddingLeft,
            Logger.statusBarHeight(),
            binding.headerLayout.paddingRight,
            binding.headerLayout.paddingBottom
        )

        (binding.timeView as TextFocusSettingItemView).setOnClickListener(
            FocusDetailClickListener(
                this,
                0
            )
        )
        (binding.actionLayout as TextFocusSettingItemView).setOnClickListener(
            FocusDetailClickListener(
                this,
                1
            )
        )
        (binding.badgeView as TextFocusSettingItemView).setOnClickListener(
            FocusDetailClickListener(
                this,
                2
            )
        )
        (binding.chartView as TextFocusSettingItemView).setOnClickListener(
            FocusDetailClickListener(
                this,
                3
            )
        )

        // The drawable may be null, and the safe calls then leave the icon view with no image.
        val iconDrawable: Drawable? = androidx.core.content.res.ResourcesCompat.getDrawable(resources, DrawableRes.selected_icon, theme)
        val iconColor: Int = androidx.core.content.res.ResourcesCompat.getColor(resources, ColorRes.buttonTextColor, theme)
        // mutate() gives this drawable its own state, so the colour filter does not tint other
        // users of the same resource; SRC_ATOP colours only its opaque pixels.
        iconDrawable?.mutate()?.setColorFilter(iconColor, PorterDuff.Mode.SRC_ATOP)
        binding.iconView.setImageDrawable(iconDrawable)

        (binding.extraLayout as TextFocusSettingItemView).setShowArrow(false)
        (binding.hintView as TextFocusSettingItemView).setShowArrow(false)
        // Needs focus, tag, focusEditTimeHelper and binding to be assigned, which is why it comes
        // after all of them are set.
        refreshViews()

        (binding.switchView as FrameLayout).setOnClickListener(
            FocusDetailClickListener(
                this,
                4
            )
        )
        (binding.secondaryRoot as FrameLayout).setOnClickListener(
            FocusDetailClickListener(
                this,
                5
            )
        )

        val array = arrayOf<View>(
            binding.timeView as TextFocusSettingItemView,
            binding.actionLayout as TextFocusSettingItemView,
            binding.badgeView as TextFocusSettingItemView,
            binding.chartView as TextFocusSettingItemView,
            binding.extraLayout as TextFocusSettingItemView,
            binding.hintView as TextFocusSettingItemView
        )
        // Applies the same background selector to each of the six setting rows.
        for (i in array.indices) {
            array[i].setBackgroundResource(DrawableRes.focus_setting_item_bkg_selector1)
        }
    }

    /**
     * Redraws the header and every row from the current state. It runs once at creation and again
     * after each handled event, so it must stay free of side effects beyond view updates.
     */
    public fun refreshViews() {
        if (focus.isSuccess) {
            (binding.dividerView as TagIconView).setTagData(selectedTag ?: tag)
            binding.subtitleView.setText(StringResources.focus_detail_success_title)
            // The pair's first and second values fill the two duration slots of the success
            // message, in that order.
            val focusDurations = AppUtils.getFocusDurations(focus.start, realm)

            binding.titleView.text = resources.getString(
                StringResources.focus_detail_success_msg,
                DateUtils2.formatDuration(focusDurations.first.toLong()),
                DateUtils2.formatDuration(focusDurations.second.toLong())
            )
        } else {
            (binding.dividerView as TagIconView).setImageResource(DrawableRes.focus_detail_fail)
            binding.subtitleView.setText(StringResources.focus_detail_fail_title)

            // Counts failed sessions on the focus's start date, and then failed sessions over
            // every Focus row in the Realm. For example, 2 failures that day out of 7 in total
            // fill the message with 2 and 7.
            val dayFailCount = FocusQueries.findFocusesByDate(focus.start, null, realm).count { !it.isSuccess }
            val totalFailCount = realm.where(Focus::class.java).findAll().count { !it.isSuccess }

            binding.titleView.text = resources.getString(
                StringResources.focus_detail_fail_msg,
                dayFailCount,
                totalFailCount
            )
        }

        (binding.timeView as TextFocusSettingItemView).apply {
            // A tag picked on this screen takes priority over the stored one for both the text and
            // the icon.
            setText((selectedTag ?: this@FocusDetailActivity.tag).compactTitle())
            tagIconView.setTagData(selectedTag ?: this@FocusDetailActivity.tag)
        }

        (binding.actionLayout as TextFocusSettingItemView).setText(
            AppUtils.formatDisplayDate(
                focusEditTimeHelper.startMillis()
            )
        )

        (binding.badgeView as TextFocusSettingItemView).setText(
            AppUtils.formatDisplayDate(
                focusEditTimeHelper.endMillis()
            )
        )

        (binding.chartView as TextFocusSettingItemView).setText(
            DateUtils2.formatDuration(
                focusEditTimeHelper.durationMillis()
            )
        )

        (binding.extraLayout as TextFocusSettingItemView).setText(
            FocusTypeRegistry.getTypeName(focus.typeString)
        )
        (binding.hintView as TextFocusSettingItemView).setText(FlipClockLabels.getModeName(focus.modeString))
    }

    /**
     * Unregisters before closing Realm, so no event can run refreshViews against a closed
     * instance.
     */
    override fun onDestroy() {
        super.onDestroy()
        EventBus.getDefault().unregister(this)
        realm.close()
    }

    /**
     * Delivered on the main thread, so refreshViews can touch views directly.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun selectDateEvent(selectDateEvent: FragmentRecord) {
        // Only the two known fragment tags change the times; any other tag leaves them unchanged
        // but still triggers a refresh.
        val equals: Boolean = selectDateEvent.fragmentTag == "FocusDetailActivity_StartTime"
        val timeMillis: Long = selectDateEvent.timeMillis
        if (equals) {
            focusEditTimeHelper.startTime = timeMillis
            focusEditTimeHelper.startSelected = true
            // Keeps the duration fixed by moving the end. durationMillis() and startMillis() are
            // read after startTime and startSelected are set; if they return 1,500,000 and
            // 36,000,000, endTime becomes 37,500,000.
            focusEditTimeHelper.endTime =
                focusEditTimeHelper.durationMillis() + focusEditTimeHelper.startMillis()
        } else if (selectDateEvent.fragmentTag == "FocusDetailActivity_EndTime") {
            focusEditTimeHelper.endTime = timeMillis
            focusEditTimeHelper.startSelected = false
            // This is the mirror case: the chosen end is kept and the start is placed
            // durationMillis() before it, so the same 1,500,000 duration with an end of 37,500,000
            // gives a startTime of 36,000,000.
            focusEditTimeHelper.startTime =
                timeMillis - focusEditTimeHelper.durationMillis()
        }
        refreshViews()
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public fun selectFocusDurationEvent(event: TimedFragmentEvent) {
        // Only durations requested by this screen are applied; events carrying other fragment tags
        // are ignored without a refresh.
        if (event.fragmentTag == "FocusDetailActivity") {
            focusEditTimeHelper.updateDuration(event.timestamp)
            refreshViews()
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun singleSelectTagEvent(singleSelectTagEvent: SingleSelectTagEvent) {
        if (singleSelectTagEvent.fragmentTag == "FocusDetailActivity") {
            // The chosen tag is kept only in this field; nothing in this class writes it back to
            // the Focus.
            selectedTag = singleSelectTagEvent.tag
            refreshViews()
        }
    }

    companion object {
        public const val DEFAULT_INDEX: Int = 0
    }
}
