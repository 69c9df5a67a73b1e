/*
 * Screen for entering a focus record by hand: it shows a tag, a start time, an end time and a
 * duration, each in its own row. The rows are bound by hand in onCreateInternal, and each row gets
 * an AddFocusClickListener built with its own integer code. Picker results come back as EventBus
 * events. Their handlers change focusTime or defaultTag, then call refreshViews to redraw every
 * row. The Realm instance is opened when the activity is constructed and closed in onDestroy,
 * after the activity unregisters from EventBus.
 */
package com.solviria.offscreen.focus

import android.os.Bundle
import android.widget.LinearLayout
import androidx.viewbinding.ViewBindings
import app.focus.click.AddFocusClickListener
import app.focus.click.FocusEditTimeHelper
import com.solviria.offscreen.base.page.PageId
import com.solviria.offscreen.base.page.ui.BaseActivity
import com.solviria.offscreen.data.db.module.Tag
import com.solviria.offscreen.focus.itemview.TextFocusSettingItemView
import com.solviria.offscreen.view.titlebar.TitleBarView
import app.common.AppUtils
import app.dialog.FragmentRecord
import event.SingleSelectTagEvent
import event.TimedFragmentEvent
import io.realm.Realm
import app.log.DateUtils2
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import config.PageConfig
import app.res2.ColorRes
import app.res2.LayoutRes
import app.res2.ResourceIds
import binding.AddFocusBinding

class AddFocusActivity : BaseActivity() {

    lateinit var binding: AddFocusBinding

    /**
     * Opened at construction and declared before the init block, because the init block queries it
     * as soon as the object is built.
     */
    val realm: Realm = Realm.getDefaultInstance()

    /**
     * Stays null when no Tag has isDefault set to true; it is later replaced by the tag chosen in
     * singleSelectTagEvent.
     */
    var defaultTag: Tag?

    val focusTime: FocusEditTimeHelper

    init {
        val query = realm.where(Tag::class.java)
        query.equalTo("isDefault", true)
        defaultTag = query.findFirst()

        val now = System.currentTimeMillis()
        // The default range ends now and spans DefaultDuration; for example, a 30-minute default
        // at 10:00 gives 9:30 to 10:00.
        val startTime = now - FocusEditTimeHelper.DefaultDuration
        focusTime = FocusEditTimeHelper(startTime, now, FocusEditTimeHelper.DefaultDuration)
    }

    override fun createPageConfig(): PageConfig {
        return PageConfig().apply {
            backgroundColor = ColorRes.backgroundColorWindow

            animType = 1
            backgroundColor = ColorRes.accent_color_page_bkg
        }
    }

    override fun createPageId(): PageId {
        return PageId(20)
    }

    override fun onCreateInternal(savedInstanceState: Bundle?) {

        // Each lookup below updates viewId before it runs, so the exception at the end names the
        // first child that is missing.
        val view = layoutInflater.inflate(LayoutRes.activity_add_focus, null, false)
        // id of the child view being looked up, reported when it is missing
        var viewId = ResourceIds.add_focus_duration
        val duration = ViewBindings.findChildViewById<TextFocusSettingItemView>(view, viewId)
        if (duration != null) {
            viewId = ResourceIds.add_focus_end
            val end = ViewBindings.findChildViewById<TextFocusSettingItemView>(view, viewId)
            if (end != null) {
                viewId = ResourceIds.add_focus_start
                val start = ViewBindings.findChildViewById<TextFocusSettingItemView>(view, viewId)
                if (start != null) {
                    viewId = ResourceIds.add_focus_tag
                    val tag = ViewBindings.findChildViewById<TextFocusSettingItemView>(view, viewId)
                    if (tag != null) {
                        viewId = ResourceIds.add_focus_title_bar
                        val titleBar = ViewBindings.findChildViewById<TitleBarView>(view, viewId)
                        if (titleBar != null) {
                            val newBinding = AddFocusBinding(view as LinearLayout, duration, end, start, tag, titleBar, 4)
                            binding = newBinding
                            setContentView(newBinding.root as LinearLayout)

                            (binding.tag as TextFocusSettingItemView).setOnClickListener(AddFocusClickListener(this, 2))

                            (binding.start as TextFocusSettingItemView).setOnClickListener(AddFocusClickListener(this, 5))

                            (binding.end as TextFocusSettingItemView).setOnClickListener(AddFocusClickListener(this, 4))

                            (binding.duration as TextFocusSettingItemView).setOnClickListener(AddFocusClickListener(this, 3))

                            // Must run after binding is assigned, because refreshViews reads the
                            // lateinit binding.
                            refreshViews()

                            (binding.titleBar as TitleBarView).apply {
                                setLeftBtnClickListener(AddFocusClickListener(this@AddFocusActivity, 0))
                                setRightBtn1ClickListener(AddFocusClickListener(this@AddFocusActivity, 1))
                            }

                            // The guard stops a second register call for the same subscriber;
                            // EventBus throws on that.
                            if (!EventBus.getDefault().isRegistered(this)) {
                                EventBus.getDefault().register(this)
                            }
                            return
                        }
                    }
                }
            }
        }
        val resourceName = view.resources.getResourceName(viewId)
        throw NullPointerException("Missing required view with ID: " + resourceName)
    }

    override fun onDestroy() {
        super.onDestroy()
        // Unregistering comes before realm.close(), so no event handler runs after the Realm is
        // closed.
        EventBus.getDefault().unregister(this)
        realm.close()
    }

    /**
     * When defaultTag is null the tag icon keeps its previous data, and only the text is reset.
     */
    fun refreshViews() {
        val binding = binding
        defaultTag?.let {
            (binding.tag as TextFocusSettingItemView).tagIconView.setTagData(it)
        }
        (binding.tag as TextFocusSettingItemView).setText(defaultTag?.compactTitle())

        (binding.start as TextFocusSettingItemView).setText(AppUtils.formatDisplayDate(focusTime.startMillis()))
        (binding.end as TextFocusSettingItemView).setText(AppUtils.formatDisplayDate(focusTime.endMillis()))
        (binding.duration as TextFocusSettingItemView).setText(DateUtils2.formatDuration(focusTime.durationMillis()))
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun selectDateEvent(selectDateEvent: FragmentRecord) {
        // An event whose fragmentTag matches neither string leaves focusTime unchanged but still
        // triggers a redraw.
        val isStart = selectDateEvent.fragmentTag == "AddFocusActivity_Start_Time"
        val timestamp = selectDateEvent.timeMillis

        if (isStart) {
            focusTime.apply {
                startTime = timestamp
                startSelected = true
                // 用户手动选了开始时间，则结束时间顺延
                endTime = startMillis() + durationMillis()
            }
        } else if (selectDateEvent.fragmentTag == "AddFocusActivity_End_Time") {
            focusTime.apply {
                endTime = timestamp
                // 选了结束时间，更新时长
                startSelected = false
                // The duration is derived from the new end; for example, a start of 9:00 and an
                // end of 10:00 give 60 minutes.
                duration = timestamp - startMillis()
            }
        }
        refreshViews()
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun selectFocusDurationEvent(event: TimedFragmentEvent) {
        // Only events tagged for this screen are handled; the helper's updateDuration decides how
        // the start and end times change.
        if (event.fragmentTag == "AddFocusActivity") {
            focusTime.updateDuration(event.timestamp)
            refreshViews()
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun singleSelectTagEvent(singleSelectTagEvent: SingleSelectTagEvent) {
        if (singleSelectTagEvent.fragmentTag == "AddFocusActivity") {
            // Replaces the tag shown in this screen only; this handler writes nothing to Realm.
            defaultTag = singleSelectTagEvent.tag
            refreshViews()
        }
    }
}
