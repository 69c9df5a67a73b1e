/*
 * Builds the settings screen and keeps it current. onCreateView inflates the layout and looks up
 * every required child view, failing fast if one is missing. It then builds the binding, wires the
 * click and switch listeners, and fills in the pro section, the version text and the tinted bottom
 * logo. loadSwitchStates copies stored booleans from AppSettings.prefs into the rows once the view
 * exists and again when view state is restored. The EventBus subscriber methods repaint single
 * rows as update events arrive. All of these share the lateinit binding field, so onCreateView
 * must finish before any of them runs.
 */
package app.task2

import androidx.viewbinding.ViewBindings
import org.greenrobot.eventbus.EventBus
import android.content.Context
import android.graphics.PorterDuff
import androidx.core.content.res.ResourcesCompat
import android.graphics.drawable.Drawable
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.ImageView
import android.widget.LinearLayout
import androidx.constraintlayout.widget.ConstraintLayout
import org.greenrobot.eventbus.Subscribe
import binding.SettingsBinding2
import app.statistic3.NotifyCheckedListener
import app.calendar.ActionClickListener
import com.solviria.offscreen.base.page.PageId
import com.solviria.offscreen.base.page.ui.BaseFragment
import com.solviria.offscreen.setting.view.SwitchSettingItemView
import com.solviria.offscreen.setting.view.TextSettingItemView
import com.solviria.offscreen.view.CustomTextView
import com.solviria.offscreen.view.titlebar.TitleBarView
import events.ContinuousUseNotifyUpdateEvent
import events.NightOwlReminderNotifyUpdateEvent
import events.PickupTimesNotifyUpdateEvent
import events.ScreenTimeNotifyUpdateEvent
import events.Time24HFormatUpdateEvent
import events.WeekStartsUpdateEvent
import org.greenrobot.eventbus.ThreadMode
import app.settings.AppSettings
import app.pro.ProState
import app.pro.ProUpdateEvent
import app.res2.ColorRes
import app.res2.DrawableRes
import app.res2.LayoutRes
import app.res2.ResourceIds
import app.res2.StringResources
import app.focus.settings.SwitchChangeListener

class SettingFragment : BaseFragment() {
    /**
     * Assigned only inside onCreateView, after every view lookup has succeeded. Reading it before
     * that throws UninitializedPropertyAccessException, and so does any loader or subscriber that
     * runs before the view exists.
     */
    lateinit var binding: SettingsBinding2

    override fun createPageId() = PageId(5)

    /**
     * This runs after the restored view hierarchy state has been applied. Reloading here makes the
     * stored preference values replace any switch or text state that the widgets restored on their
     * own.
     */
    override fun onViewStateRestored(savedInstanceState: Bundle?) {
        super.onViewStateRestored(savedInstanceState)

        // A null bundle means a first creation, where onViewCreated has already loaded the states,
        // so there is nothing to redo.
        if (savedInstanceState != null) {
            loadSwitchStates()
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // EventBus throws if the same subscriber registers twice, so the check is needed. onAttach
        // may already have registered, and onViewCreated runs again after onDestroyView
        // unregistered while the fragment stayed attached.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this)
        }
        loadSwitchStates()
    }

    /**
     * Each row gets its stored value, or the stated default when the key is missing. The two
     * report switches get their values before their listeners are attached, and every call creates
     * fresh listener instances.
     */
    fun loadSwitchStates() {
        val preferences = AppSettings
        // Missing keys default to true for the screen time, pickup and night owl rows, so a fresh
        // install shows them as opened; the continuous-use row defaults to off.
        val isScreenTimeNotify = preferences.prefs.getBoolean("openScreenTimeNotify", true)
        binding.settingLayoutScreenTimeChallenge.setIsOpenedText(isScreenTimeNotify)

        // This is the same preferences object as preferences.prefs on the line above, only given a
        // shorter name.
        val prefs = preferences.prefs
        val isPickUpTimesNotify = prefs.getBoolean("openPickupTimes", true)
        binding.settingPickupTimeChallenge.setIsOpenedText(isPickUpTimesNotify)

        val isContinuousUseNotify = prefs.getBoolean("openContinuousUseNotify", false)
        binding.settingContinuousUseChallenge.setIsOpenedText(isContinuousUseNotify)

        val isNightOwlReminderNotify = prefs.getBoolean("openNightOwlReminder", true)
        binding.settingNightOwlReminder.setIsOpenedText(isNightOwlReminderNotify)

        // A Sunday start maps to calendar_week_day_1 and any other start to calendar_week_day_2.
        // onWeekStartsUpdateEvent repeats this mapping.
        val isWeekStartsSunday = preferences.isWeekStartSunday()
        binding.settingLayoutWeekStart.setText(if (isWeekStartsSunday) StringResources.calendar_week_day_1 else StringResources.calendar_week_day_2)

        // A missing "24HFormat" key reads as false, so a fresh install shows the 12-hour label.
        // onTime24HFormatUpdateEvent uses the same true/false mapping.
        val is24H = prefs.getBoolean("24HFormat", false)
        binding.settingPickupTimeFormat.setText(if (is24H) StringResources.setting_time_format_24h else StringResources.setting_time_format_12h)

        // Report switches
        val isDailyReportEnabled = prefs.getBoolean("showDailyReport", true)
        val dailyReport = binding.settingDailyInsightReport
        dailyReport.setChecked(isDailyReportEnabled)

        val isWeeklyReportEnabled = prefs.getBoolean("showWeeklyReport", true)
        val weeklyReport = binding.settingWeeklyInsightReport
        weeklyReport.setChecked(isWeeklyReportEnabled)

        // The daily and weekly switches each get their own SwitchChangeListener, built with a
        // different number. Each call to this method replaces the previous listener with a new
        // instance.
        dailyReport.setOnCheckedChangeListener(SwitchChangeListener(10))
        weeklyReport.setOnCheckedChangeListener(SwitchChangeListener(11))
    }

    /**
     * Picks the title and the message from the same ProState.isPro read, so the two texts always
     * describe one state. It is called while building the view and again from onProUpdateEvent.
     */
    fun updateProSection() {
        binding.fragmentSettingProTitle.text = resources.getString(
            if (ProState.isPro) StringResources.setting_pro_title else StringResources.setting_not_pro_title
        )
        binding.fragmentSettingProMsg.text = resources.getString(
            if (ProState.isPro) StringResources.setting_pro_msg else StringResources.setting_not_pro_msg
        )
    }

    @Subscribe
    fun onTime24HFormatUpdateEvent(event: Time24HFormatUpdateEvent) {
        // True shows setting_time_format_24h and false shows setting_time_format_12h, matching the
        // "24HFormat" reading in loadSwitchStates.
        val is24H = event.value
        binding.settingPickupTimeFormat.setText(if (is24H) StringResources.setting_time_format_24h else StringResources.setting_time_format_12h)
    }

    /**
     * Each of these row handlers passes event.value straight to one row. The value has the same
     * meaning as the preference key that loadSwitchStates reads for that row, so the two paths
     * show the same state.
     */
    @Subscribe
    fun onScreenTimeNotifyUpdateEvent(event: ScreenTimeNotifyUpdateEvent) {
        binding.settingLayoutScreenTimeChallenge.setIsOpenedText(event.value)
    }

    @Subscribe
    fun onNightOwlReminderNotifyUpdateEvent(event: NightOwlReminderNotifyUpdateEvent) {
        binding.settingNightOwlReminder.setIsOpenedText(event.value)
    }

    @Subscribe
    fun onContinuousUseNotifyUpdateEvent(event: ContinuousUseNotifyUpdateEvent) {
        binding.settingContinuousUseChallenge.setIsOpenedText(event.value)
    }

    @Subscribe
    fun onPickupTimesNotifyUpdateEvent(event: PickupTimesNotifyUpdateEvent) {
        binding.settingPickupTimeChallenge.setIsOpenedText(event.value)
    }

    @Subscribe
    fun onWeekStartsUpdateEvent(event: WeekStartsUpdateEvent) {
        val isWeekStartsSunday = event.value
        // Uses the same day_1/day_2 choice as loadSwitchStates. Keep the two in step.
        binding.settingLayoutWeekStart.setText(if (isWeekStartsSunday) StringResources.calendar_week_day_1 else StringResources.calendar_week_day_2)
    }

    /**
     * ThreadMode.MAIN moves delivery onto the main thread whatever thread posts the event, so the
     * view updates below are on the UI thread.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onProUpdateEvent(event: ProUpdateEvent) {
        updateProSection()
        val titleBar =
            binding.fragmentSettingTitleBar

        // Pro users get 0 in place of a drawable id, and everyone else gets small_pro_icon. This
        // is the same choice onCreateView makes when it first sets up the title bar.
        titleBar.setLeftBtnResId(
            if (ProState.isPro) 0 else
                DrawableRes.small_pro_icon
        )
    }

    /**
     * Registering here is the earliest point in the lifecycle. The isRegistered guard matches the
     * one in onViewCreated, so whichever of the two runs second does nothing.
     */
    override fun onAttach(context: Context) {
        super.onAttach(context)
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this)
        }
    }

    /**
     * Unregistering here rather than in onDetach means no handler runs while binding points at a
     * view that was torn down. onViewCreated registers again if the view is recreated.
     */
    override fun onDestroyView() {
        super.onDestroyView()
        EventBus.getDefault().unregister(this)
    }

    /**
     * The layout is inflated with attachToRoot false because the fragment manager attaches the
     * returned view itself.
     */
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val inflate = inflater.inflate(LayoutRes.fragment_setting, container, false)
        // id always holds the id currently being looked up. When a lookup returns null, return@run
        // leaves the block with id still set to the missing view. For example, if setting_faqs is
        // absent, id equals ResourceIds.setting_faqs when the exception below is built.
        var id = ResourceIds.fragment_setting_pro_icon
        // Every child looked up here is required; the first missing one is reported after this block
        run {
            // Lookups whose results are not stored, such as this icon and the fancy-text and
            // off-screen sub-views, are still required. A missing one stops construction just like
            // a stored one.
            ViewBindings.findChildViewById<ImageView>(inflate, id) ?: return@run
            id = ResourceIds.fragment_setting_pro_layout
            val proLayout = ViewBindings.findChildViewById<ConstraintLayout>(inflate, id) ?: return@run
            id = ResourceIds.fragment_setting_pro_lear_more_btn
            ViewBindings.findChildViewById<CustomTextView>(inflate, id) ?: return@run
            id = ResourceIds.fragment_setting_pro_msg
            val proMsg = ViewBindings.findChildViewById<CustomTextView>(inflate, id) ?: return@run
            id = ResourceIds.fragment_setting_pro_title
            val proTitle = ViewBindings.findChildViewById<CustomTextView>(inflate, id) ?: return@run
            id = ResourceIds.fragment_setting_title_bar
            val titleBar = ViewBindings.findChildViewById<TitleBarView>(inflate, id) ?: return@run
            id = ResourceIds.setting_always_allow
            val alwaysAllow = ViewBindings.findChildViewById<TextSettingItemView>(inflate, id) ?: return@run
            id = ResourceIds.setting_app_limit
            val appLimit = ViewBindings.findChildViewById<TextSettingItemView>(inflate, id) ?: return@run
            id = ResourceIds.setting_back_up_restore
            val backUpRestore = ViewBindings.findChildViewById<TextSettingItemView>(inflate, id) ?: return@run
            id = ResourceIds.setting_back_up_to_local_auto
            val backUpToLocalAuto = ViewBindings.findChildViewById<SwitchSettingItemView>(inflate, id) ?: return@run
            id = ResourceIds.setting_back_up_to_local_now
            val backUpToLocalNow = ViewBindings.findChildViewById<TextSettingItemView>(inflate, id) ?: return@run
            id = ResourceIds.setting_bottom_app_name_icon
            val bottomAppNameIcon = ViewBindings.findChildViewById<ImageView>(inflate, id) ?: return@run
            id = ResourceIds.setting_continuous_use_challenge
            val continuousUseChallenge = ViewBindings.findChildViewById<TextSettingItemView>(inflate, id) ?: return@run
            id = ResourceIds.setting_create_one_year_app_usage
            val createOneYearAppUsage = ViewBindings.findChildViewById<Button>(inflate, id) ?: return@run
            id = ResourceIds.setting_daily_insight_report
            val dailyInsightReport = ViewBindings.findChildViewById<SwitchSettingItemView>(inflate, id) ?: return@run
            id = ResourceIds.setting_exception_mock
            val exceptionMock = ViewBindings.findChildViewById<Button>(inflate, id) ?: return@run
            id = ResourceIds.setting_fancy_text
            val fancyText = ViewBindings.findChildViewById<ConstraintLayout>(inflate, id) ?: return@run
            id = ResourceIds.setting_fancy_text_arrow
            ViewBindings.findChildViewById<ImageView>(inflate, id) ?: return@run
            id = ResourceIds.setting_fancy_text_icon
            ViewBindings.findChildViewById<ImageView>(inflate, id) ?: return@run
            id = ResourceIds.setting_fancy_text_msg
            ViewBindings.findChildViewById<CustomTextView>(inflate, id) ?: return@run
            id = ResourceIds.setting_fancy_text_title
            ViewBindings.findChildViewById<CustomTextView>(inflate, id) ?: return@run
            id = ResourceIds.setting_faqs
            val faqs = ViewBindings.findChildViewById<TextSettingItemView>(inflate, id) ?: return@run
            id = ResourceIds.setting_feedback
            val feedback = ViewBindings.findChildViewById<TextSettingItemView>(inflate, id) ?: return@run
            id = ResourceIds.setting_layout_screen_time_challenge
            val screenTimeChallenge = ViewBindings.findChildViewById<TextSettingItemView>(inflate, id) ?: return@run
            id = ResourceIds.setting_layout_week_start
            val weekStart = ViewBindings.findChildViewById<TextSettingItemView>(inflate, id) ?: return@run
            id = ResourceIds.setting_night_owl_reminder
            val nightOwlReminder = ViewBindings.findChildViewById<TextSettingItemView>(inflate, id) ?: return@run
            id = ResourceIds.setting_not_record
            val notRecord = ViewBindings.findChildViewById<TextSettingItemView>(inflate, id) ?: return@run
            id = ResourceIds.setting_off_screen_ios
            val offScreenIos = ViewBindings.findChildViewById<ConstraintLayout>(inflate, id) ?: return@run
            id = ResourceIds.setting_off_screen_ios_arrow
            ViewBindings.findChildViewById<ImageView>(inflate, id) ?: return@run
            id = ResourceIds.setting_off_screen_ios_icon
            ViewBindings.findChildViewById<ImageView>(inflate, id) ?: return@run
            id = ResourceIds.setting_off_screen_ios_msg
            ViewBindings.findChildViewById<CustomTextView>(inflate, id) ?: return@run
            id = ResourceIds.setting_off_screen_ios_title
            ViewBindings.findChildViewById<CustomTextView>(inflate, id) ?: return@run
            id = ResourceIds.setting_other_app_layout
            val otherAppLayout = ViewBindings.findChildViewById<LinearLayout>(inflate, id) ?: return@run
            id = ResourceIds.setting_other_app_title
            val otherAppTitle = ViewBindings.findChildViewById<CustomTextView>(inflate, id) ?: return@run
            id = ResourceIds.setting_permissions
            val permissions = ViewBindings.findChildViewById<TextSettingItemView>(inflate, id) ?: return@run
            id = ResourceIds.setting_pick_up_db
            val pickUpDb = ViewBindings.findChildViewById<Button>(inflate, id) ?: return@run
            id = ResourceIds.setting_pickup_time_challenge
            val pickupTimesChallenge = ViewBindings.findChildViewById<TextSettingItemView>(inflate, id) ?: return@run
            id = ResourceIds.setting_pickup_time_format
            val pickUpTimeFormat = ViewBindings.findChildViewById<TextSettingItemView>(inflate, id) ?: return@run
            id = ResourceIds.setting_privacy_policy
            val privacyPolicy = ViewBindings.findChildViewById<TextSettingItemView>(inflate, id) ?: return@run
            id = ResourceIds.setting_share_to_friends
            val shareToFriends = ViewBindings.findChildViewById<TextSettingItemView>(inflate, id) ?: return@run
            id = ResourceIds.setting_terms_of_service
            val termsOfService = ViewBindings.findChildViewById<TextSettingItemView>(inflate, id) ?: return@run
            id = ResourceIds.setting_version
            val version = ViewBindings.findChildViewById<CustomTextView>(inflate, id) ?: return@run
            id = ResourceIds.setting_weekly_insight_report
            val weeklyInsightReport = ViewBindings.findChildViewById<SwitchSettingItemView>(inflate, id) ?: return@run
            id = ResourceIds.setting_write_log_to_local
            val writeLogToLocal = ViewBindings.findChildViewById<SwitchSettingItemView>(inflate, id) ?: return@run
            // The root must be a LinearLayout, otherwise the cast throws ClassCastException. The
            // arguments are positional, so their order must match the SettingsBinding2 constructor
            // exactly.
            binding = SettingsBinding2(
                inflate as LinearLayout,
                proLayout, proMsg, proTitle, titleBar, alwaysAllow, appLimit,
                backUpRestore, backUpToLocalAuto, backUpToLocalNow, bottomAppNameIcon, continuousUseChallenge, createOneYearAppUsage, dailyInsightReport, exceptionMock,
                fancyText, faqs, feedback, screenTimeChallenge,
                weekStart, nightOwlReminder, notRecord, offScreenIos,
                otherAppLayout, otherAppTitle, permissions, pickUpDb, pickupTimesChallenge, pickUpTimeFormat, privacyPolicy, shareToFriends,
                termsOfService, version, weeklyInsightReport, writeLogToLocal
            )
            // The binding exists from here on, so all the setup below can safely use it.
            binding.fragmentSettingTitleBar.setLeftBtnResId(if (ProState.isPro) 0 else DrawableRes.small_pro_icon)
            binding.fragmentSettingTitleBar.setLeftBtnClickListener(SettingsItemClickListener(this, 12))
            binding.fragmentSettingProLayout.setOnClickListener(SettingsItemClickListener(this, 13))
            updateProSection()
            // The version label is the formatted setting_version string with a fixed suffix
            // appended.
            binding.settingVersion.text =
                resources.getString(StringResources.setting_version, "1.2.3") + "(65)"
            binding.settingLayoutScreenTimeChallenge.setOnClickListener(SettingsItemClickListener(this, 14))
            binding.settingPickupTimeChallenge.setOnClickListener(SettingsItemClickListener(this, 3))
            binding.settingNightOwlReminder.setOnClickListener(SettingsItemClickListener(this, 5))
            binding.settingContinuousUseChallenge.setOnClickListener(SettingsItemClickListener(this, 6))
            binding.settingAppLimit.setOnClickListener(SettingsItemClickListener(this, 7))
            binding.settingAlwaysAllow.setOnClickListener(SettingsItemClickListener(this, 8))
            binding.settingNotRecord.setOnClickListener(SettingsItemClickListener(this, 9))
            binding.settingLayoutWeekStart.setOnClickListener(SettingsItemClickListener(this, 10))
            binding.settingPickupTimeFormat.setOnClickListener(SettingsItemClickListener(this, 11))
            // The two backup action rows hide their arrow. Back up now runs an ActionClickListener
            // directly instead of SettingsItemClickListener.
            binding.settingBackUpToLocalNow.setArrowVisible(false)
            binding.settingBackUpToLocalNow.setOnClickListener(ActionClickListener(8))
            // The stored "autoBackup" value, off by default, is applied with
            // setCheckedNotCallListener before the listener is attached. Restoring the saved state
            // therefore does not count as a user change.
            binding.settingBackUpToLocalAuto.setCheckedNotCallListener(
                AppSettings.prefs.getBoolean(
                    "autoBackup",
                    false
                )
            )
            binding.settingBackUpToLocalAuto.setOnCheckedChangeListener(NotifyCheckedListener(this, 6))
            binding.settingBackUpRestore.setArrowVisible(false)
            binding.settingBackUpRestore.setOnClickListener(SettingsItemClickListener(this, 15))
            // Same pattern for "saveLogToLocal": set the initial state silently, then attach
            // SwitchChangeListener.
            binding.settingWriteLogToLocal.setCheckedNotCallListener(
                AppSettings.prefs.getBoolean("saveLogToLocal", false)
            )
            binding.settingWriteLogToLocal.setOnCheckedChangeListener(SwitchChangeListener(12))
            binding.settingOffScreenIos.setOnClickListener(SettingsItemClickListener(this, 16))
            binding.settingFancyText.setOnClickListener(SettingsItemClickListener(this, 17))
            binding.settingShareToFriends.setOnClickListener(SettingsItemClickListener(this, 18))
            binding.settingFeedback.setOnClickListener(SettingsItemClickListener(this, 19))
            binding.settingPermissions.setOnClickListener(SettingsItemClickListener(this, 0))
            binding.settingFaqs.setOnClickListener(SettingsItemClickListener(this, 1))
            binding.settingPrivacyPolicy.setOnClickListener(SettingsItemClickListener(this, 2))
            binding.settingTermsOfService.setOnClickListener(SettingsItemClickListener(this, 4))
            val bottomIcon: ImageView =
                binding.settingBottomAppNameIcon
            val bottomLogoId: Int = DrawableRes.setting_bottom_logo
            val bottomBarColorId: Int = ColorRes.home_screen_time_tips_text_color
            // requireContext cannot fail here because onCreateView runs only while the fragment is
            // attached.
            val context = requireContext()
            // Tint the bottom logo with the tips text color
            val drawable: Drawable? = ResourcesCompat.getDrawable(context.resources, bottomLogoId, context.theme)
            val color = ResourcesCompat.getColor(context.resources, bottomBarColorId, context.theme)
            drawable?.mutate()?.setColorFilter(color, PorterDuff.Mode.SRC_ATOP)
            bottomIcon.setImageDrawable(drawable)
            binding.settingExceptionMock.setOnClickListener(ActionClickListener(5))
            binding.settingPickUpDb.setOnClickListener(ActionClickListener(6))
            binding.settingCreateOneYearAppUsage.setOnClickListener(ActionClickListener(7))
            // The other-app title and its layout are found and bound, but always hidden here.
            for (hiddenView in arrayOf<View>(binding.settingOtherAppTitle, binding.settingOtherAppLayout)) {
                hiddenView.visibility = View.GONE
            }
            // This is a non-local return from the inline run block, so it ends onCreateView. Code
            // after the block runs only when a lookup failed.
            return binding.rootLayout
        }
        // getResourceName turns the failing id into its resource name, so the exception message
        // names the missing view.
        val resourceName = inflate.resources.getResourceName(id)
        throw NullPointerException("Missing required view with ID: " + resourceName)
    }
}
