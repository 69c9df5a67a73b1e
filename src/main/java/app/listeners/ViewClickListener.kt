/*
 * Handles taps for many screens through one View.OnClickListener: the integer kind chosen at
 * construction selects the action and the type target is cast to, and any kind not listed falls to
 * the last branch, which expects an AppOperationActivity. Actions include closing or going back on
 * a screen, offering preset limits in a bottom list dialog, saving custom reminder text and
 * broadcasting it over EventBus, confirming date pickers and toggling password visibility. Several
 * branches check ProState.isPro first and, for non-pro users, open ProActivity or
 * PermissionCompat.startPriviledged instead of the feature.
 */
package app.listeners

import android.content.Intent
import android.text.TextUtils
import android.text.method.PasswordTransformationMethod
import android.view.View
import android.widget.EditText
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager.widget.ViewPager
import app.offscreen.auth.SessionHandler as UsingStatisticCompat2
import app.core.PageManager
import app.core.ResourceUtils
import app.dialog.BottomListDialogFragment
import app.dialog.DatePickerDialogFragment
import app.dialog.FragmentRecord
import app.dialog.ListSelectListener
import app.dialog.TextSelectData
import org.greenrobot.eventbus.EventBus
import app.limit.PickupLimitSelectListener
import app.log.DateUtils2
import app.permission.PermissionCompat
import app.pro.ProState
import event.NightOwlReminderNotifyCustomUpdateEvent as NightOwlCustomTextEvent
import app.res2.StringResources
import app.settings.AppSettings
import app.statistic3.AppStatisticPresenter
import app.task2.NightOwlCustomNotifyDialog
import com.solviria.offscreen.focus.chooseTimer.ChooseTimerActivity
import com.solviria.offscreen.focus.chooseTimer.ChooseTimerFragment
import com.solviria.offscreen.focus.focusing.FocusingClockActivity
import com.solviria.offscreen.guide.GuideActivity
import com.solviria.offscreen.newStatistic.app.AppStatisticActivity
import com.solviria.offscreen.pro.ProActivity
import com.solviria.offscreen.setting.ContinuousUseChallengeActivity
import com.solviria.offscreen.setting.PickupTimesChallengeActivity
import com.solviria.offscreen.setting.appOperation.AppOperationActivity
import com.solviria.offscreen.setting.appOperation.limit.EditAppLimitActivity
import com.solviria.offscreen.share.ShareActivity
import com.solviria.offscreen.view.CustomTextView
import com.solviria.offscreen.view.TextSegmentTabLayout
import app.newstatistic.ui.NewStatisticActivity
import java.util.Calendar
import java.util.concurrent.TimeUnit

class ViewClickListener(
    val target: Any,
    val kind : Int,
) : View.OnClickListener {

    override fun onClick(view: View) {
        when (kind) {
            1 -> {
                (target as ReportEvent).report()
            }
            0 -> {
                // This local shadows the clicked view parameter; with no input field nothing
                // happens, otherwise the text is cleared before reset runs.
                val view = target as CoverView
                val input = view.input
                if (input != null) {
                    input.text?.clear()
                    view.reset()
                }
            }
            5 -> {
                (target as ChooseTimerActivity).onBackPressed()
            }
            0xC -> {
                (target as ProActivity).finish()
            }
            0xF -> {
                (target as PickupTimesChallengeActivity).let {
                    val supportFragmentManager = it.supportFragmentManager
                    val limit = AppSettings.pickupTimesLimit()
                    val options = listOf(20, 40, 60, 80, 100, 120, 140, 160, 180, 200)
                    val title = ResourceUtils.getString2(StringResources.pickup_times_challenge_limit)
                    // One row per preset; a row is marked selected only when its value equals the
                    // stored limit, so a stored value outside the list leaves no row marked. Each
                    // label is the number followed by the localized times string.
                    val items = options.map { value ->
                        TextSelectData(
                            limit == value,
                            false,
                            "$value ${ResourceUtils.getString2(StringResources.times)}"
                        )
                    }
                    val dialog = BottomListDialogFragment.newInstance(title, items)
                    // The listener is given the same list, in the same order as the rows.
                    dialog.selectListener = PickupLimitSelectListener(options)
                    dialog.show(supportFragmentManager, "limit")
                }
            }
            0xD -> {
                (target as ContinuousUseChallengeActivity).let {
                    val supportFragmentManager = it.supportFragmentManager
                    val settings = AppSettings
                    // The stored limit and the presets are both milliseconds, so matching is
                    // exact; for example 10 minutes is 600000 and marks the second row only if the
                    // saved value is exactly that.
                    val limit = settings.prefs.getLong(
                        "continuousUseLimit",
                        AppSettings.DEFAULT_CONTINUOUS_USE_LIMIT
                    )
                    val options = listOf(
                        TimeUnit.MINUTES.toMillis(5L),
                        TimeUnit.MINUTES.toMillis(10L),
                        TimeUnit.MINUTES.toMillis(20L),
                        TimeUnit.MINUTES.toMillis(30L),
                        TimeUnit.MINUTES.toMillis(60L),
                        TimeUnit.MINUTES.toMillis(90L),
                        TimeUnit.MINUTES.toMillis(120L),
                    )
                    val title = ResourceUtils.getString2(StringResources.continuous_use_challenge_limit)
                    val items = options.map { value ->
                        TextSelectData(limit == value, false, DateUtils2.formatDuration(value))
                    }
                    val dialog = BottomListDialogFragment.newInstance(title, items)
                    dialog.selectListener = ListSelectListener(0, options)
                    dialog.show(supportFragmentManager, "continuousUse")
                }
            }
            0xE -> {
                (target as NightOwlCustomNotifyDialog).let {
                    val customSetting = (it.binding.inputView as EditText).text.toString()
                    // apply() writes asynchronously; the event carries the text itself, so
                    // receivers need not read preferences. An empty field is saved and posted as
                    // an empty string.
                    AppSettings.prefs.edit()
                        .putString("nightOwlReminderNotifyCustom", customSetting)
                        .apply()

                    EventBus.getDefault().post(NightOwlCustomTextEvent(customSetting))
                    it.dismiss()
                }
            }
            6, 3, 8, 9 -> {
                when (kind) {
                    6 -> {
                        target as ChooseTimerFragment
                        // Non-pro users may only pick the count-down view; tapping any other timer
                        // view opens the privileged-access flow instead.
                        if (ProState.isPro || view == (target.binding.chooseTimerCountDown as CustomTextView)) {
                            target.selectTimerView(view)
                        } else {
                            PermissionCompat.startPriviledged(target.requireActivity())
                        }
                    }
                    9 -> {
                        target as GuideActivity
                        // The first tap moves the pager to page index 4; a tap while already on
                        // that page closes the guide.
                        if ((target.binding.viewPager as ViewPager).currentItem == 4) {
                            target.finish()
                        } else {
                            (target.binding.viewPager as ViewPager).currentItem = 4
                        }
                    }
                    3 -> {
                        target as TextSegmentTabLayout

                        // The pro check is made only when an item click listener is set: a non-pro
                        // user is sent to the privileged flow with the listener's target and the
                        // tab is not changed. The listener must be a UsingStatisticCompat2, or the
                        // cast throws.
                        target.getItemClickListener()?.let {
                            val listener = it as UsingStatisticCompat2
                            if(!ProState.isPro) {
                                PermissionCompat.startPriviledged(listener.target as NewStatisticActivity)
                                return
                            }
                        }

                        // The tab index is the clicked view's position among the children of the
                        // layout's second child; a view not found there gives -1.
                        target.selectTab((target.getChildAt(1) as android.view.ViewGroup).indexOfChild(view), true)
                    }
                    8 -> {
                        (target as FocusingClockActivity).finish()
                    }
                }
            }
            4 -> {
                target as DatePickerDialogFragment
                val eventBus = EventBus.getDefault();

                // Each wheel's value is the first visible position of its list, so day, hour and
                // minute are list indexes.
                val day = DatePickerDialogFragment.firstVisiblePosition(
                    target.binding.dialogDatePickerDay as RecyclerView
                )
                val hour = DatePickerDialogFragment.firstVisiblePosition(
                    target.binding.dialogDatePickerHour as RecyclerView
                )
                val minute = DatePickerDialogFragment.firstVisiblePosition(
                    target.binding.dialogDatePickerMinute as RecyclerView
                )

                // Day items count backwards from today
                val calendar = Calendar.getInstance().apply {
                    // Each step of day shifts the result by 24 hours, a higher position giving a
                    // later date; the product is a Long, so it does not overflow Int. Hour and
                    // minute then replace the current ones, while seconds and milliseconds stay
                    // those of the moment of the tap.
                    timeInMillis = timeInMillis - TimeUnit.HOURS.toMillis(24L) * (2147483645 - (day + 1))
                    set(Calendar.HOUR_OF_DAY, hour)
                    set(Calendar.MINUTE, minute)
                }

                // An absent tag is sent as an empty string rather than null.
                eventBus.post(FragmentRecord(calendar.timeInMillis, target.tag ?: ""))
                target.dismiss()
            }
            7 -> {
                // The date picker's confirm: its positive-button listeners get the selection, then
                // the picker closes.
                @Suppress("UNCHECKED_CAST")
                val picker = target as com.google.android.material.datepicker.MaterialDatePicker<Any?>
                // The selection may be null when nothing is chosen; each listener receives it
                // unchanged.
                picker.positiveButtonClickListeners.forEach { it.onPositiveButtonClick(picker.selection) }
                picker.dismiss()
            }
            0xB -> {
                target as AppStatisticActivity
                // Page data is fetched at the presenter's max position for its current type; the
                // !! throws if that type has no entry. It is read before the pro check, even
                // though non-pro users never use it.
                val selectedTimeRange = (target.getStatisticPresenter() as AppStatisticPresenter).getPageDataByPosition(
                    (target.getStatisticPresenter() as AppStatisticPresenter).maxPositions[(target.getStatisticPresenter() as AppStatisticPresenter).type]!!
                )

                // Throws if no page is on top, unlike the last branch, which then skips the
                // action.
                val activity = PageManager.getTopPage()!!
                if (!ProState.isPro) {
                    activity.startActivity(Intent(activity, ProActivity::class.java))
                } else {
                    val intent = Intent(activity, ShareActivity::class.java).apply {
                        // Pro users share the selected range, passed as extra pageDate with type
                        // 3.
                        putExtra("type", 3)
                        putExtra("pageDate", selectedTimeRange)
                    }
                    activity.startActivity(intent)
                }
            }
            0xA -> {
                (target as NewStatisticActivity).onBackPressed()
            }
            2 -> {
                target as com.google.android.material.textfield.TextInputLayout
                val edit = target.editText
                if (edit != null) {
                    // Saves the cursor end before switching between masked and plain text and
                    // restores it afterwards; when selectionEnd is -1, meaning no selection, the
                    // cursor is left where the swap put it.
                    val end = edit.selectionEnd
                    if (edit.transformationMethod is PasswordTransformationMethod) {
                        edit.transformationMethod = null
                    } else {
                        edit.transformationMethod = PasswordTransformationMethod.getInstance()
                    }
                    if (end >= 0) {
                        edit.setSelection(end)
                    }
                    // Lets the end icon redraw to match the new masked or plain state.
                    target.refreshEndIconDrawableState()
                }
            }
            else -> {
                target as AppOperationActivity
                val type = target.appOperationPresenter.limitType

                // With no page on top the tap does nothing.
                val topPage = PageManager.getTopPage()

                if (topPage != null) {
                    if (!ProState.isPro) {
                        topPage.startActivity(Intent(topPage, ProActivity::class.java))
                    } else {
                        // Limit type 0 opens the limit editor; types 1 and 2 open an app selector
                        // tagged alwaysAllow with the type and the presenter's realm; any other
                        // type does nothing.
                        if (type == 0) {
                            val intent = Intent(topPage, EditAppLimitActivity::class.java)
                            if (!TextUtils.isEmpty(null)) {
                                intent.putExtra("pkgName", null as String?)
                            }
                            topPage.startActivity(intent)
                        } else if (type == 1 || type == 2) {
                            BottomListDialogFragment.newAppSelector(
                                topPage.supportFragmentManager,
                                "alwaysAllow",
                                type,
                                target.appOperationPresenter.realm,
                            )
                        }
                    }
                }
            }
        }

    }
}
