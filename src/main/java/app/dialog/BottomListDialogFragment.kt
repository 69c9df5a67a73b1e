/*
 * Builds bottom-sheet list dialogs and the fragment that shows them. Each companion show function
 * assembles a list of row data and wraps it with createListDialog into the fragment's arguments
 * bundle. It then attaches a row listener through one of the callback properties and shows the
 * fragment. onCreate reads the bundle back into fields, and onCreateView inflates the layout and
 * fills binding. onViewCreated then uses binding to set the title, cap the list height, scroll to
 * the selected row and hand the rows and listeners to BottomListAdapter. The listeners live only
 * in fields, so a fragment rebuilt from saved state dismisses itself.
 */
package app.dialog

import android.os.Bundle
import android.content.pm.ApplicationInfo
import android.content.pm.PackageManager
import android.text.TextUtils
import android.util.DisplayMetrics
import android.view.WindowManager
import androidx.fragment.app.FragmentActivity
import androidx.fragment.app.FragmentManager
import app.common.AppUtils
import app.core.PageManager
import app.data.Clock
import app.log.DateUtils2
import app.log.Logger
import app.pro.ProState
import app.purchase.ProLauncher
import app.settings.AppSettings
import com.solviria.offscreen.R
import com.solviria.offscreen.data.db.module.App
import com.solviria.offscreen.data.db.module.AppUsage
import com.solviria.offscreen.data.db.module.Tag
import com.solviria.offscreen.view.dialog.BottomListDialog.Companion.SerializableApplicationInfo
import io.realm.Realm
import io.realm.RealmResults
import java.util.Date
import java.util.concurrent.TimeUnit
// The list rows and row listeners under the names the dialog builders give them.
import app.focus.AppRealmHelper
import app.statistic.model.AppScreenTime
import apppicker.AppPickConfirmCallback
import callbacks.ItemSelectCallback
import event.TimedFragmentEvent
import focus.FocusModes
import focus.WhiteNoiseSelectCallback
import focus.WhiteNoises
import org.greenrobot.eventbus.EventBus
import tagdialog.TagToClose
import focus.FocusMode as FocusModeValue
import app.dialog.MessageItem as NoTitleWithIconValueSwitchButton
import app.dialog.AddItem as NoneItem
import app.dialog.TitledItem as WhiteNoiseItem
import app.dialog.TextSelectData as NoTitleWithSwitchButton
import app.dialog.ApplicationItem as AppItem
import app.dialog.ListSelectCallback as AppSelectCallback
import app.dialog.PreferenceCallback as MillisCloseCallback
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.core.ResourceUtils
import binding.ViewTripleBinding
import app.res2.DimenIds
import app.res2.LayoutRes
import app.res2.ResourceIds
import androidx.viewbinding.ViewBindings
import com.solviria.offscreen.view.CustomTextView
import com.solviria.offscreen.view.RoundConstraintLayout

class BottomListDialogFragment : BottomDialogFragment() {
    companion object FACTORY {
        /**
         * Packs every value into the arguments bundle so it survives fragment recreation by the
         * framework. dataList goes in with putSerializable, so its rows must be serializable.
         * onePageMaxCount is how many rows are shown before the list height is capped.
         */
        fun createListDialog(
            title: String,
            dataList: ArrayList<*>,
            onePageMaxCount: Int = 7,
            autoScrollToSelectedItem: Boolean = true,
            titleIconResId: Int? = null,
        ): BottomListDialogFragment {
            val bottomListDialog = BottomListDialogFragment()
            val bundle = Bundle()
            bundle.putSerializable("dataList", dataList)
            bundle.putString("title", title)
            bundle.putInt("onePageMaxCount", onePageMaxCount)
            // The icon id is stored only when given; onCreate reads a missing key back as 0 and
            // turns it into null.
            if (titleIconResId != null) {
                bundle.putInt("titleIconResId", titleIconResId)
            }
            bundle.putBoolean("autoScrollToSelectedItem", autoScrollToSelectedItem)
            bottomListDialog.arguments = bundle
            return bottomListDialog
        }

        /**
         * Lists every mode from FocusModes.all. The mode named strict gets the strict icon and
         * message, and all others get the normal ones. The switch is on only for the row whose
         * name equals the current Clock.focusMode.
         */
        fun showFocusModeDialog(fragmentManager: FragmentManager, fragmentTag: String) {
            val currentValue = Clock.focusMode
            val title = ResourceUtils.getString2(R.string.focus_setting_focus_mode)
            val modes = FocusModes.all
            val dataList = ArrayList<NoTitleWithIconValueSwitchButton>(modes.size)
            for (modeValue in modes) {
                val valueName = modeValue.toString()
                val drawId = if (valueName == FocusModeValue.strict.name) R.drawable.focus_select_strict_ic else R.drawable.focus_select_normal_ic
                val textValue = ResourceUtils.getString2(
                    if (valueName == FocusModeValue.strict.name) R.string.focus_setting_strict_mode_msg
                    else R.string.focus_setting_normal_mode_msg
                )
                val content = FocusModes.getMode(valueName)
                val isSwitchOn = TextUtils.equals(currentValue, valueName)
                dataList.add(NoTitleWithIconValueSwitchButton(drawId, textValue, content, isSwitchOn))
            }
            val dialog = createListDialog(title, dataList)
            dialog.closeCallback = ItemSelectCallback(8)
            dialog.show(fragmentManager, fragmentTag)
        }

        fun showPauseDialog(
            fragmentManager: FragmentManager,
            closeCallback: (Long) -> Any?,
        ) {
            // Three choices: 1 minute (60,000 ms), 15 minutes (900,000 ms) and the
            // App.PAUSE_TODAY_MILLIS value. That last value is recognised by equality below and
            // gets its own label instead of a formatted duration.
            val pauseTimeMillis = ArrayList<Long>()
            val unit = TimeUnit.MINUTES
            pauseTimeMillis.add(unit.toMillis(1L))
            pauseTimeMillis.add(unit.toMillis(15L))
            pauseTimeMillis.add(App.PAUSE_TODAY_MILLIS)
            val title = ResourceUtils.getString2(R.string.app_limit_pause_dialog_title)
            val dataList = ArrayList<NoTitleWithSwitchButton>(pauseTimeMillis.size)
            for (millis in pauseTimeMillis) {
                val content = if (millis == App.PAUSE_TODAY_MILLIS) {
                    ResourceUtils.getString2(R.string.app_limit_pause_today)
                } else {
                    DateUtils2.formatDuration(millis)
                }
                // No pause row starts switched on, since the first flag is false for all three.
                dataList.add(NoTitleWithSwitchButton(false, false, content!!, 12))
            }
            val dialog = createListDialog(title, dataList)
            // The lambda casts the value it receives to Long before passing it on to the caller's
            // closeCallback. The dialog is always shown under the fixed tag "pauseTimeMillis".
            dialog.closeCallback = FunctionSelectCallback({ closeCallback(it as Long) }, pauseTimeMillis, 0)
            dialog.show(fragmentManager, "pauseTimeMillis")
        }

        fun showDailyLimitDialog(fragmentManager: FragmentManager, tag: String) {
            val currentValue = AppSettings.screenTimeLimit()
            val millisList = ArrayList<Long>()
            // Runs from 0 to 24 hours in 30-minute steps with both ends included: 86,400,000 /
            // 1,800,000 = 48 steps, so 49 values.
            for (millis in 0L..TimeUnit.DAYS.toMillis(1L) step TimeUnit.MINUTES.toMillis(30L)) {
                millisList.add(millis)
            }
            val title = ResourceUtils.getString2(R.string.screen_time_limit_dialog_title)
            val dataList = ArrayList<NoTitleWithSwitchButton>(millisList.size)
            for (millis in millisList) {
                val content = DateUtils2.formatDuration(millis)
                // A row is switched on only when the saved limit equals its value exactly, so a
                // limit off the 30-minute grid marks no row.
                dataList.add(NoTitleWithSwitchButton(currentValue == millis, false, content, 12))
            }
            val tNoLimit = ResourceUtils.getString2(R.string.screen_time_no_limit)
            // The no-limit row goes in front and is never switched on. With it the dialog has 50
            // rows, and row i (for i of 1 or more) shows millisList[i - 1]. DurationCallback gets
            // millisList without that extra row.
            dataList.add(0, NoTitleWithSwitchButton(false, false, tNoLimit, 12))
            val dialog = createListDialog(title, dataList)
            dialog.closeCallback = DurationCallback(1, millisList)
            dialog.show(fragmentManager, tag)
        }

        fun showTagDialog(
            fragmentManager: FragmentManager,
            curTag: Tag?,
            tag: String,
            canNone: Boolean,
            realm: Realm,
        ) {
            // Tag rows keep the order in which queryTags returns them.
            val tags = AppRealmHelper.queryTags(realm, true, true)
            val title = ResourceUtils.getString2(R.string.add_focus_select_tag)
            val dataList = ArrayList<Any>(tags.size)
            tags.forEachIndexed { index, item ->
                val itemTag = item as Tag
                // With no current tag the first tag is preselected; otherwise the row whose id
                // matches curTag's id is preselected.
                val isSelect = if (curTag == null) index == 0 else curTag.id == itemTag.id
                dataList.add(TagSelectData(itemTag, isSelect, 4))
            }
            // The none row is appended after all tags, so its position equals tags.size.
            if (canNone) {
                dataList.add(NoneItem())
            }
            val dialog = createListDialog(title, dataList)
            dialog.closeCallback = TagToClose(4, tags, tag)
            dialog.show(fragmentManager, tag)
        }

        fun showWhiteNoiseDialog(activity: FragmentActivity, fragmentManager: FragmentManager, fragmentTag: String) {
            val currentValue = Clock.whiteNoise
            val isPro = ProState.isPro
            val title = ResourceUtils.getString2(R.string.focus_setting_white_noise)
            val types = WhiteNoises.types
            val dataList = ArrayList<WhiteNoiseItem>(types.size)
            for (type in types) {
                val typeStr = type.toString()
                // The icon is found at run time by the resource name white_noise_<type>;
                // getIdentifier returns 0 when no such drawable exists.
                val drawableName = "white_noise_$typeStr"
                val iconId = PageManager.application.resources.getIdentifier(drawableName, "drawable", PageManager.application.packageName)
                val name = WhiteNoises.getName(type.toString())
                val isSelect = TextUtils.equals(currentValue, type.toString())
                // Pro-only sounds are locked for free users.
                val isLocked = !isPro && WhiteNoises.isProOnly(type.toString())
                dataList.add(WhiteNoiseItem(iconId, name, isSelect, true, isLocked))
            }
            val dialog = createListDialog(title, dataList, autoScrollToSelectedItem = false)
            dialog.closeCallback = WhiteNoiseSelectCallback(activity)
            dialog.show(fragmentManager, fragmentTag)
        }

        fun showAppPickerDialog(fragmentManager: FragmentManager, tag: String, pickType: Int, realm: Realm) {
            // Non-pro users get the purchase screen on the top page, when there is one, and no
            // picker at all.
            if (!ProState.isPro) {
                val activity = PageManager.getTopPage()
                if (activity != null) {
                    ProLauncher.start(activity)
                }
                return
            }
            // Usage records that started within the last 24 hours are summed per package and
            // sorted by total time, longest first. This order drives the sort below and also
            // decides whether the list auto-scrolls.
            val since = Date(System.currentTimeMillis() - TimeUnit.DAYS.toMillis(1L))
            val usageQuery = realm.where(AppUsage::class.java)
            usageQuery.greaterThanOrEqualTo("start", since)
            val usages = usageQuery.findAll()
            val appUsageList = usages.toList()
            val usageOrder = appUsageList.groupBy { it.packageName }.map { (pkg, list) -> AppScreenTime(list.sumOf { it.durationMillis }, pkg) }.sortedByDescending { it.timeMillis }
            // The real screen height is measured once and cached in Logger.screenHeight, where a
            // negative value means not yet measured. For example, a 2400 px screen with 160 px
            // rows gives 2400 × 0.7 / 160 = 10.5, truncated to 10 rows per page.
            if (Logger.screenHeight < 0) {
                val metrics = DisplayMetrics()
                (PageManager.application.getSystemService("window") as WindowManager).defaultDisplay
                    .getRealMetrics(metrics)
                Logger.screenHeight = metrics.heightPixels
            }
            // Fill at most 70% of the screen height with items.
            val onePageMaxCount = (Logger.screenHeight * 0.7 / ResourceUtils.getDimensionPixelSize2(R.dimen.bottom_list_dialog_item_height)).toInt()
            val excludedPackages = ArrayList<String>()
            val apps: RealmResults<App>
            // The pick type chooses which stored apps count as already taken and are left out.
            // Type 1 takes apps marked alwaysAllowed, type 2 apps marked notRecord, and any other
            // value apps whose limit is not -1.
            if (pickType != 1) {
                if (pickType != 2) {
                    val query = realm.where(App::class.java)
                    query.notEqualTo("limit", -1L)
                    apps = query.findAll()
                } else {
                    val query = realm.where(App::class.java)
                    query.equalTo("notRecord", true)
                    apps = query.findAll()
                }
            } else {
                val query = realm.where(App::class.java)
                query.equalTo("alwaysAllowed", true)
                apps = query.findAll()
            }
            val packageNames = ArrayList<String>(apps.size)
            for (app in apps) {
                packageNames.add(app.packageName)
            }
            excludedPackages.addAll(packageNames)
            val candidatePackages = ArrayList<String>()
            val extraPackages: Collection<String>
            // Only type 2 adds extra candidates: the launcher packages, minus any whose lowercased
            // name contains "setting".
            if (pickType == 2) {
                val launcherPackages = ArrayList<String>()
                extraPackages = launcherPackages
                val filtered = ArrayList<String>()
                for (item in Logger.launcherPackageNames()) {
                    val lowerName = (item as String).lowercase()
                    if (!lowerName.contains("setting")) {
                        filtered.add(item)
                    }
                }
                launcherPackages.addAll(filtered)
            } else {
                extraPackages = emptyList()
            }
            candidatePackages.addAll(extraPackages)
            val installedApps = AppUtils.getLaunchableApps(false)
            val allApps = ArrayList<ApplicationInfo>(installedApps)
            val missingPackages = ArrayList<String>()
            // Candidates already among the launchable apps are skipped; the rest are looked up one
            // by one through the package manager.
            for (pkg in candidatePackages) {
                if (allApps.firstOrNull { it.packageName == pkg } == null) {
                    missingPackages.add(pkg)
                }
            }
            val resolvedApps = ArrayList<ApplicationInfo>()
            for (pkgName in missingPackages) {
                var info: ApplicationInfo? = null
                try {
                    info = PageManager.application.packageManager.getApplicationInfo(pkgName, 128)
                } catch (e: PackageManager.NameNotFoundException) {
                    // Not installed; skipped.
                }
                if (info != null) {
                    resolvedApps.add(info)
                }
            }
            // Resolved extras are appended after the launchable apps, so before sorting they sit
            // at the end.
            allApps.addAll(resolvedApps)
            val selectableApps = ArrayList<ApplicationInfo>()
            // Every app already recorded for this pick type is removed, so only packages not yet
            // picked are offered.
            for (info in allApps) {
                if (!excludedPackages.contains(info.packageName)) {
                    selectableApps.add(info)
                }
            }
            val items = ArrayList<AppItem>(selectableApps.size)
            for (info in selectableApps) {
                val serializableInfo = SerializableApplicationInfo(info)
                // The last flag is true only for pick type 0.
                items.add(AppItem(serializableInfo, false, pickType == 0))
            }
            // Comparator kind 0 places apps by their rank in usageOrder and puts apps with no
            // recent usage last. sortedWith is stable, so equal ranks keep the order built above.
            // When usageOrder is empty, packages found in apps would be moved first.
            val sortedItems = ArrayList(items.sortedWith(AppOrderComparator(0, usageOrder, apps)))
            val title = ResourceUtils.getString2(R.string.app_operation_choose_app)
            // The list auto-scrolls to a selected row only when there was no recent usage.
            val dialog = createListDialog(title, sortedItems, onePageMaxCount, usageOrder.isEmpty())
            // The picker gets both a confirm listener and a per-row listener. The row listener
            // receives the same sorted list the rows were built from.
            dialog.completeCallback = AppPickConfirmCallback(pickType, realm)
            dialog.closeCallback = AppSelectCallback(0, sortedItems)
            dialog.show(fragmentManager, tag)
        }

        /**
         * Uses the same 49 half-hour values and leading no-limit row as showDailyLimitDialog. Here
         * the selection comes from the app's own limit and the title carries an icon.
         * MillisCloseCallback gets millisList without the no-limit row, plus isLimit, the app and
         * the tag.
         */
        fun showAppLimitDialog(app: App, fragmentManager: FragmentManager, tag: String, isLimit: Boolean) {
            val curLimit = app.limit
            val millisList = ArrayList<Long>()
            for (millis in 0L..TimeUnit.DAYS.toMillis(1L) step TimeUnit.MINUTES.toMillis(30L)) {
                millisList.add(millis)
            }
            val title = ResourceUtils.getString2(R.string.screen_time_limit)
            val dataList = ArrayList<NoTitleWithSwitchButton>(millisList.size)
            for (millis in millisList) {
                val text = DateUtils2.formatDuration(millis)
                dataList.add(NoTitleWithSwitchButton(curLimit == millis, false, text, 12))
            }
            val tNoLimit = ResourceUtils.getString2(R.string.screen_time_no_limit)
            dataList.add(0, NoTitleWithSwitchButton(false, false, tNoLimit, 12))
            val data = createListDialog(title, dataList, titleIconResId = R.drawable.app_limit_title_icon)
            data.closeCallback = MillisCloseCallback(millisList, isLimit, app, tag)
            data.show(fragmentManager, tag)
        }

        fun showDurationDialog(duration: Long, fragmentManager: FragmentManager, tag: String) {
            val unit = TimeUnit.MINUTES
            // Eight fixed lengths from 10 minutes to 2 hours; a duration outside this list marks
            // no row.
            val durationList = listOf(
                unit.toMillis(10L),
                unit.toMillis(25L),
                unit.toMillis(30L),
                unit.toMillis(40L),
                unit.toMillis(50L),
                unit.toMillis(60L),
                unit.toMillis(90L),
                unit.toMillis(120L),
            )
            val title = ResourceUtils.getString2(R.string.add_focus_choose_duration_title)
            val dataList = ArrayList<NoTitleWithSwitchButton>(durationList.size)
            for (millis in durationList) {
                dataList.add(NoTitleWithSwitchButton(duration == millis, false, DateUtils2.formatDuration(millis), 12))
            }
            val dialog = createListDialog(title, dataList)
            // The chosen value is posted on the default EventBus as a TimedFragmentEvent carrying
            // the same tag the dialog is shown under.
            dialog.closeCallback = FunctionSelectCallback({ EventBus.getDefault().post(TimedFragmentEvent(it as Long, tag)) }, ArrayList(durationList), 0)
            dialog.show(fragmentManager, tag)
        }

        // The names other screens open these dialogs under.
        fun newListDialog(title: String, dataList: List<*>) = createListDialog(title, ArrayList(dataList))

        /**
         * Copies any list into an ArrayList so that it can be put into the bundle as a
         * Serializable.
         */
        fun newInstance(title: String, dataList: List<*>) = createListDialog(title, ArrayList(dataList))

        fun showScreenTimeLimitDialog(fragmentManager: FragmentManager, tag: String) = showDailyLimitDialog(fragmentManager, tag)

        fun showAppSelectDialog(fragmentManager: FragmentManager, tag: String, pickType: Int, realm: Realm) =
            showAppPickerDialog(fragmentManager, tag, pickType, realm)

        fun newAppSelector(fragmentManager: FragmentManager, tag: String, pickType: Int, realm: Realm) =
            showAppPickerDialog(fragmentManager, tag, pickType, realm)

        fun showFocusTagDialog(fragmentManager: FragmentManager, curTag: Tag?, tag: String, canNone: Boolean, realm: Realm) =
            showTagDialog(fragmentManager, curTag, tag, canNone, realm)
    }

    /**
     * Rows read back from the arguments in onCreate; a null here makes onViewCreated show an empty
     * list.
     */
    var dataList: List<SelectableData>? = null
    var title: String? = null
    var titleIconResId: Int? = null
    /**
     * Row listener handed to BottomListAdapter. closeCallback, callback and selectListener read
     * and write this same field, and completeCallback does the same for itemChecker. Setting any
     * of them therefore replaces the one shared listener.
     */
    var itemListener: OnItemSelectListener? = null
    var itemChecker: SelectionListener? = null

    // The row listener under the names the dialogs' openers set it by.
    var closeCallback: OnItemSelectListener?
        get() = itemListener
        set(value) { itemListener = value }
    var callback: OnItemSelectListener?
        get() = itemListener
        set(value) { itemListener = value }
    var selectListener: OnItemSelectListener?
        get() = itemListener
        set(value) { itemListener = value }
    var completeCallback: SelectionListener?
        get() = itemChecker
        set(value) { itemChecker = value }
    /**
     * Set in onCreateView and read in onViewCreated, which the fragment lifecycle always calls
     * afterwards.
     */
    lateinit var binding: BottomListDialogBinding

    /**
     * Row count before the list height is capped; it stays 7 unless the arguments give another
     * value.
     */
    var onePageMaxCount = 7

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        binding.third.text = title
        if (titleIconResId != null) {
            binding.third.setCompoundDrawablesWithIntrinsicBounds(ResourceUtils.getDrawable(titleIconResId!!), null, null, null)
        }
        binding.second.layoutManager = LinearLayoutManager(context)

        // With more rows than fit, the list height is set to onePageMaxCount plus 0.7 of a row, so
        // a partly shown row hints at scrolling. For example, 7 rows of 48 px give (7 + 0.7) × 48
        // = 369.6, truncated to 369 px.
        if ((dataList?.size ?: 0) > onePageMaxCount) {
            val layoutParams = binding.second.layoutParams
            val heightOfOneItem = resources.getDimensionPixelSize(
                DimenIds.bottom_list_dialog_item_height
            ).toFloat()
            layoutParams.height = ((onePageMaxCount + 0.7f) * heightOfOneItem).toInt()
            binding.second.layoutParams = layoutParams
        }

        // Scrolling stays on unless the argument is explicitly false, and it is also on when there
        // are no arguments.
        if (arguments?.getBoolean("autoScrollToSelectedItem", true) != false) {
            // Picks the first SelectData row marked selected. When no row is marked, the -1 from
            // indexOfFirst is raised to 0, so the list starts at the top.
            val selectedIndex = (dataList?.indexOfFirst { (it is SelectData) && it.isSelected }
                ?: -1).coerceAtLeast(0)
            binding.second.scrollToPosition(selectedIndex)
        }

        // The trailing lambda is what the adapter calls to close the dialog, which dismisses
        // without a state-loss check.
        binding.second.adapter = BottomListAdapter(
            dataList ?: ArrayList(),
            itemListener,
            itemChecker,
        ) {
            dismissAllowingStateLoss()
        }
    }

    @Suppress("UNCHECKED_CAST")
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // A saved state means the framework rebuilt this instance, so the dialog is closed instead
        // of being filled from the bundle.
        if (savedInstanceState != null) {
            restoreFromState()
        } else if (arguments != null) {
            dataList = requireArguments().getSerializable("dataList") as? List<SelectableData>
            title = requireArguments().getString("title")
            // getInt returns 0 for a missing key, and 0 is never a valid Android resource id, so
            // it is turned into null.
            titleIconResId = requireArguments().getInt("titleIconResId")
            if (titleIconResId == 0) titleIconResId = null

            onePageMaxCount = requireArguments().getInt("onePageMaxCount", 7)
        }
    }

    /**
     * A dialog recreated from saved state has lost its row listeners, which are not saved, so it
     * closes instead of showing rows that do nothing.
     */
    fun restoreFromState() {
        dismissAllowingStateLoss()
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        // The list layout is wrapped in BottomDialogContainer, and that outer view is what gets
        // returned, while the binding wraps the inner content view.
        val dialogLayout = BottomDialogContainer(requireContext(), LayoutRes.bottom_list_dialog)
        val contentView = dialogLayout.contentView
        // missingId always holds the id currently being looked up, the recycler view first and
        // then the title. That way the exception names whichever view was not found.
        var missingId = ResourceIds.bottom_list_dialog_recycler_view
        val recyclerView = ViewBindings.findChildViewById<RecyclerView>(contentView, missingId)
        if (recyclerView != null) {
            missingId = ResourceIds.bottom_list_dialog_title
            val titleView = ViewBindings.findChildViewById<CustomTextView>(contentView, missingId)
            if (titleView != null) {
                // The recycler view becomes binding.second and the title becomes binding.third,
                // matching how onViewCreated uses them.
                binding = BottomListDialogBinding(contentView as RoundConstraintLayout, recyclerView, titleView, 7)
                return dialogLayout
            }
        }
        throw NullPointerException(
            "Missing required view with ID: ".plus(contentView.resources.getResourceName(missingId))
        )
    }
}
