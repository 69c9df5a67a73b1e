package offscreen.dialogs

import android.content.Context
import android.content.pm.ApplicationInfo
import android.content.pm.PackageManager
import android.os.Bundle
import android.text.TextUtils
import android.util.DisplayMetrics
import android.util.Log
import android.view.WindowManager

import androidx.fragment.app.FragmentActivity
import androidx.fragment.app.FragmentManager

import apppicker.AppPickConfirmCallback

import base.AppHolder
import base.ResUtils

import bounds.RangeChecks

import bytestring.ByteString

import callbacks.ItemSelectCallback

import clock.FlipClockTypeChangedEvent

import com.google.android.gms.internal.measurement.I1_2
import com.google.android.gms.internal.measurement.R2_2
import com.google.android.gms.internal.measurement.T2_2
import com.google.firebase.analytics.connector.internal.AnalyticsConnectorRegistrar
import com.solviria.offscreen.R
import com.solviria.offscreen.data.db.module.App
import com.solviria.offscreen.data.db.module.AppUsage
import com.solviria.offscreen.data.db.module.Tag
import com.solviria.offscreen.view.dialog.BottomListDialog.Companion.SerializableApplicationInfo

import components.ComponentContainer

import construction.ObjectConstructor

import org.greenrobot.eventbus.EventBus
import events.EventLogger

import flags.FlagSupplier

import focus.FocusModeValue
import focus.FocusModes
import focus.WhiteNoises

import fonts.FontEntry

import functions.KeyValueResolver
import functions.ValuePredicate

import hex.HexDigits

import installed.InstalledApps

import io.realm.Realm
import io.realm.RealmResults

import java.io.PrintStream
import java.io.Serializable
import java.util.Date
import java.util.IdentityHashMap
import java.util.LinkedHashMap
import java.util.LinkedHashSet
import java.util.concurrent.ConcurrentSkipListMap
import java.util.concurrent.TimeUnit
import java.util.logging.Level

import kotlin.jvm.functions.Function1

import launch.ProLauncher

import listdialog.AppItem
import listdialog.AppSelectCallback
import listdialog.AppUsageComparator
import app.dialog.DurationCallback
import listdialog.Data
import listdialog.MillisCloseCallback
import listdialog.MillisDoneCallback
import listdialog.NoTitleWithIconData
import listdialog.NoTitleWithIconValueSwitchButton
import listdialog.NoTitleWithSwitchButton
import listdialog.NoneItem
import listdialog.OnItemSelectedListener
import listdialog.WhiteNoiseItem

import logstore.LogStore

import app.pro.ProState

import modules.ModuleSelectionResult
import modules.ModuleVersions
import modules.VersionPolicy

import naming.NameFormatter

import org.json.JSONObject

import app.data.Clock

import profiles.DiagnosticsCallback

import providers.InstanceProvider

import registrars.ComponentFactory

import app.settings.AppSettings

import sessions.SessionSettings

import settings.FeatureFlags
import settings.Settings
import settings.SettingsParser

import singletons.SharedInstance

import tagdialog.TagToClose

import tagstore.TagRepository

import tasks.Task
import tasks.TaskContinuation

import typeface.StyleExtractor

import utils.DeviceUtils
import utils.NoTitleFormatter2

// kind selects which variant of the shared methods runs.
class DialogFactory(@JvmField val kind: Int) : ObjectConstructor, LogStore, OnItemSelectedListener, InstanceProvider,
    ComponentFactory, FlagSupplier, TaskContinuation, NameFormatter, EventLogger, VersionPolicy, DiagnosticsCallback,
    SettingsParser, StyleExtractor, ValuePredicate, KeyValueResolver {

    /**
     * Strings and null pass, and the answer is the same for every kind.
     */
    override fun test(o: Any?): Boolean {
        return when (kind) {
            12 -> o is String || o == null
            else -> o is String || o == null
        }
    }

    /**
     * Kind 21 matches none of the kinds checked in this class, so every when falls through to its
     * else branch.
     */
    constructor() : this(21) {
        IdentityHashMap<Any, Any>()
    }

    /**
     * Kinds 27 and 28 read T and P, and every other kind reads n. Each value is cast to Long and
     * truncated to Int, so anything outside Int range keeps only its low 32 bits.
     */
    override fun supply(): Any {
        return when (kind) {
            27 -> {
                R2_2.b.get() as T2_2
                (T2_2.T.a() as Long).toInt()
            }
            28 -> {
                R2_2.b.get() as T2_2
                (T2_2.P.a() as Long).toInt()
            }
            else -> {
                R2_2.b.get() as T2_2
                (T2_2.n.a() as Long).toInt()
            }
        }
    }

    /**
     * The data list goes in as Serializable, so its elements must be serializable too. When
     * titleIconResId is null its key is left out of the bundle entirely.
     */
    fun createListDialog(
        title: String,
        dataList: ArrayList<*>,
        onePageMaxCount: Int = 7,
        autoScrollToSelectedItem: Boolean = true,
        titleIconResId: Int? = null,
    ): Data {
        val bottomListDialog = Data()
        val bundle = Bundle()
        bundle.putSerializable("dataList", dataList)
        bundle.putString("title", title)
        bundle.putInt("onePageMaxCount", onePageMaxCount)
        if (titleIconResId != null) {
            bundle.putInt("titleIconResId", titleIconResId)
        }
        bundle.putBoolean("autoScrollToSelectedItem", autoScrollToSelectedItem)
        bottomListDialog.arguments = bundle
        return bottomListDialog
    }

    fun showFocusModeDialog(fragmentManager: FragmentManager, fragmentTag: String) {
        val currentValue = Clock.focusMode
        val title = ResUtils.strings(R.string.focus_setting_focus_mode)
        val modes = FocusModes.all
        val dataList = ArrayList<NoTitleWithIconValueSwitchButton>(modes.size)
        for (modeValue in modes) {
            val valueName = modeValue.toString()
            // Any mode other than strict gets the normal icon and message.
            val drawId = if (valueName == FocusModeValue.strict.name) R.drawable.focus_select_strict_ic else R.drawable.focus_select_normal_ic
            val textValue = ResUtils.strings(
                if (valueName == FocusModeValue.strict.name) R.string.focus_setting_strict_mode_msg
                else R.string.focus_setting_normal_mode_msg
            )
            val content = FocusModes.getMode(valueName)
            // A null current mode matches no row, so nothing is switched on.
            val isSwitchOn = TextUtils.equals(currentValue, valueName)
            dataList.add(NoTitleWithIconValueSwitchButton(drawId, textValue, content, isSwitchOn))
        }
        val dialog = createListDialog(title, dataList)
        dialog.closeCallback = ItemSelectCallback(8)
        dialog.show(fragmentManager, fragmentTag)
    }

    fun showPauseDialog(
        fragmentManager: FragmentManager,
        closeCallback: Function1<Boolean, Unit>,
    ) {
        // Rows are built in the same order as this list, and the same list goes to the callback,
        // so the two stay aligned.
        val pauseTimeMillis = ArrayList<Long>()
        val unit = TimeUnit.MINUTES
        pauseTimeMillis.add(unit.toMillis(1L))
        pauseTimeMillis.add(unit.toMillis(15L))
        pauseTimeMillis.add(App.PAUSE_TODAY_MILLIS)
        val title = ResUtils.strings(R.string.app_limit_pause_dialog_title)
        val dataList = ArrayList<NoTitleWithSwitchButton>(pauseTimeMillis.size)
        for (millis in pauseTimeMillis) {
            // PAUSE_TODAY_MILLIS is matched as its own entry and gets a fixed label instead of a
            // formatted duration.
            val content = if (millis == App.PAUSE_TODAY_MILLIS) {
                ResUtils.strings(R.string.app_limit_pause_today)
            } else {
                NoTitleFormatter2.format(millis)
            }
            dataList.add(NoTitleWithSwitchButton(false, false, content!!, 12))
        }
        val dialog = createListDialog(title, dataList)
        dialog.closeCallback = MillisDoneCallback(closeCallback, pauseTimeMillis, 0)
        dialog.show(fragmentManager, "pauseTimeMillis")
    }

    fun showDailyLimitDialog(fragmentManager: FragmentManager, tag: String) {
        val currentValue = AppSettings.screenTimeLimit()
        val millisList = ArrayList<Long>()
        // The range includes its end, giving 49 values: 0, 30 min, 1 h, and so on up to 24 h
        // (86,400,000 ms in steps of 1,800,000 ms).
        for (millis in 0L..TimeUnit.DAYS.toMillis(1L) step TimeUnit.MINUTES.toMillis(30L)) {
            millisList.add(millis)
        }
        val title = ResUtils.strings(R.string.screen_time_limit_dialog_title)
        val dataList = ArrayList<NoTitleWithSwitchButton>(millisList.size)
        for (millis in millisList) {
            val content = NoTitleFormatter2.format(millis)
            // A row is marked only when the stored limit is exactly one of these 30-minute steps;
            // any other value leaves every row unmarked.
            dataList.add(NoTitleWithSwitchButton(currentValue == millis, false, content, 12))
        }
        val tNoLimit = ResUtils.strings(R.string.screen_time_no_limit)
        // "No limit" is inserted at row 0 after the list is built, so each later row i matches
        // millisList[i - 1]. The row for 0 ms is a different choice from "no limit", and "no
        // limit" is never preselected.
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
        val tags = TagRepository.getTags(realm, true, true)
        val title = ResUtils.strings(R.string.add_focus_select_tag)
        val dataList = ArrayList<Any>(tags.size)
        tags.forEachIndexed { index, item ->
            val itemTag = item as Tag
            // With no current tag, the first tag is preselected. The optional none item goes last,
            // at index tags.size, and is never preselected.
            val isSelect = if (curTag == null) index == 0 else curTag.id == itemTag.id
            dataList.add(NoTitleWithIconData(itemTag, isSelect))
        }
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
        val title = ResUtils.strings(R.string.focus_setting_white_noise)
        val types = WhiteNoises.types
        val dataList = ArrayList<WhiteNoiseItem>(types.size)
        for (type in types) {
            val typeStr = type.toString()
            val drawableName = "white_noise_$typeStr"
            // The drawable is found by the name white_noise_<type>; getIdentifier returns 0 when
            // no such drawable exists.
            val iconId = AppHolder.resources().getIdentifier(drawableName, "drawable", AppHolder.instance.appContext.packageName)
            val name = WhiteNoises.getName(type.toString())
            val isSelect = TextUtils.equals(currentValue, type.toString())
            // Pro-only sounds are locked for free users.
            val isLocked = !isPro && WhiteNoises.isProOnly(type.toString())
            dataList.add(WhiteNoiseItem(iconId, name, isSelect, true, isLocked))
        }
        val dialog = createListDialog(title, dataList, autoScrollToSelectedItem = false)
        dialog.closeCallback = I1_2(6, dialog, activity)
        dialog.show(fragmentManager, fragmentTag)
    }

    override fun closeLog() {}

    override fun log(level: Level?, message: String?) {
        println("[$level] $message")
    }

    override fun describe(o: Any?): String {
        // Anything that is not a Thread throws ClassCastException.
        return "Thread: " + (o as Thread).name
    }

    override fun create(container: ComponentContainer): Any {
        return AnalyticsConnectorRegistrar.`_lambda$getComponents$0`(container)
    }

    /**
     * The JSON is ignored, so this always returns the one-hour default settings.
     */
    override fun parseSettings(timeProvider: DialogFactory, json: JSONObject): Settings {
        return defaultSettings(timeProvider)
    }

    /**
     * For codes 6, 7 and 8, data is cast to Throwable, so it must be one or null. Code 9 and
     * unknown codes log an empty name.
     */
    override fun onResultReceived(code: Int, data: Serializable?) {
        val name = when (code) {
            1 -> "RESULT_INSTALL_SUCCESS"
            2 -> "RESULT_ALREADY_INSTALLED"
            3 -> "RESULT_UNSUPPORTED_ART_VERSION"
            4 -> "RESULT_NOT_WRITABLE"
            5 -> "RESULT_DESIRED_FORMAT_UNSUPPORTED"
            6 -> "RESULT_BASELINE_PROFILE_NOT_FOUND"
            7 -> "RESULT_IO_EXCEPTION"
            8 -> "RESULT_PARSE_EXCEPTION"
            10 -> "RESULT_INSTALL_SKIP_FILE_SUCCESS"
            11 -> "RESULT_DELETE_SKIP_FILE_SUCCESS"
            else -> ""
        }
        if (code != 6 && code != 7 && code != 8) {
            Log.d("ProfileInstaller", name)
        } else {
            Log.e("ProfileInstaller", name, data as Throwable?)
        }
    }

    override fun get(): Any {
        return SharedInstance.INSTANCE
    }

    override fun onCompressedProfile() {
        Log.d("ProfileInstaller", "DIAGNOSTIC_PROFILE_IS_COMPRESSED")
    }

    override fun resolve(key: String?, fallback: String?): String? {
        return null
    }

    override fun readLog(): String? {
        return null
    }

    override fun writeToLog(timestamp: Long, message: String?) {}

    /**
     * Picks 1 for remote, -1 for local and 0 when neither side has a version. Ties go to local:
     * local 5 and remote 5 gives -1, local 3 and remote 5 gives 1, and local 0 and remote 0
     * returns 0 early.
     */
    override fun selectModule(context: Context, moduleId: String, versions: ModuleVersions): ModuleSelectionResult {
        val result = ModuleSelectionResult()
        result.localVersion = versions.getLocalVersion(context, moduleId)
        // 0 = none, -1 = local, 1 = remote
        var selection = 1
        val remoteVersion = versions.getRemoteVersion(context, moduleId, true)
        result.remoteVersion = remoteVersion
        val localVersion = result.localVersion
        if (localVersion == 0 && remoteVersion == 0) {
            selection = 0
            result.selection = selection
            return result
        }
        if (localVersion >= remoteVersion) {
            selection = -1
        }
        result.selection = selection
        return result
    }

    override fun log(level: Level?, message: String?, throwable: Throwable?) {
        val out: PrintStream = System.out
        out.println("[$level] $message")
        // throwable must be non-null; a null one throws before the stack trace is printed.
        throwable!!.printStackTrace(out)
    }

    override fun onItemSelected(position: Int) {
        // apply() updates the in-memory preferences at once, so listeners to the event already
        // read the new flipClockType.
        Clock.prefs.edit().putInt("flipClockType", position).apply()
        EventBus.getDefault().post(FlipClockTypeChangedEvent(position))
    }

    fun getWeight(o: Any?): Int {
        return (o as FontEntry).weight
    }

    override fun onTaskComplete(task: Task): Any? {
        // A failed task is only logged; the result is always null.
        if (!task.isSuccessful()) {
            Log.e("FirebaseCrashlytics", "Error fetching settings.", task.getException())
        }
        return null
    }

    fun isItalic(o: Any?): Boolean {
        return (o as FontEntry).italic
    }

    /**
     * Kind 1 keeps insertion order, kind 2 is a set, and any other kind gives a sorted concurrent
     * map whose keys must be non-null and comparable.
     */
    override fun construct(): Any {
        return when (kind) {
            1 -> LinkedHashMap<Any?, Any?>()
            2 -> LinkedHashSet<Any?>()
            else -> ConcurrentSkipListMap<Any?, Any?>()
        }
    }

    fun showAppPickerDialog(fragmentManager: FragmentManager, tag: String, pickType: Int, realm: Realm) {
        // Free users are sent to the Pro screen instead of the picker. If no top activity is
        // available, the call just returns.
        if (!ProState.isPro) {
            val activity = AppHolder.instance.topActivity()
            if (activity != null) {
                ProLauncher.start(activity)
            }
            return
        }
        // Usage counts cover a rolling 24 hours; opening the picker at 12:00 counts from 12:00 the
        // previous day.
        val since = Date(System.currentTimeMillis() - TimeUnit.DAYS.toMillis(1L))
        val usageQuery = realm.where(AppUsage::class.java)
        usageQuery.greaterThanOrEqualTo("start", since)
        val usages = usageQuery.findAll()
        val appUsageList = usages.toList()
        val usageOrder = android.support.v4.media.session.a_2.e(appUsageList)
        // A negative height means it has not been measured yet. It is read once from the real
        // display metrics and then cached.
        if (DeviceUtils.screenHeight < 0) {
            val metrics = DisplayMetrics()
            (AppHolder.instance.context().getSystemService("window") as WindowManager).defaultDisplay
                .getRealMetrics(metrics)
            DeviceUtils.screenHeight = metrics.heightPixels
        }
        // Fill at most 70% of the screen height with items.
        val onePageMaxCount = (DeviceUtils.screenHeight * 0.7 / ResUtils.dimen(R.dimen.bottom_list_dialog_item_height)).toInt()
        val excludedPackages = ArrayList<String>()
        val apps: RealmResults<App>
        // Which query runs depends on pickType. Apps it returns are excluded from the picker
        // further down.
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
        // Only pickType 2 adds launcher packages, and each lowercased name must first pass the
        // "setting" check.
        if (pickType == 2) {
            val launcherPackages = ArrayList<String>()
            extraPackages = launcherPackages
            val filtered = ArrayList<String>()
            for (item in DeviceUtils.getLauncherPackages()) {
                val lowerName = (item as String).lowercase()
                if (!kotlin.text.t_2.p(lowerName, "setting")) {
                    filtered.add(item)
                }
            }
            launcherPackages.addAll(filtered)
        } else {
            extraPackages = emptyList()
        }
        candidatePackages.addAll(extraPackages)
        val installedApps = InstalledApps.getInstalledApps(false)
        val allApps = ArrayList<ApplicationInfo>(installedApps)
        val missingPackages = ArrayList<String>()
        // Launcher packages missing from the installed list are looked up one by one. A package
        // the manager cannot find is dropped rather than failing the dialog.
        for (pkg in candidatePackages) {
            if (allApps.firstOrNull { it.packageName == pkg } == null) {
                missingPackages.add(pkg)
            }
        }
        val resolvedApps = ArrayList<ApplicationInfo>()
        for (pkgName in missingPackages) {
            var info: ApplicationInfo? = null
            try {
                info = AppHolder.instance.context().packageManager.getApplicationInfo(pkgName, 128)
            } catch (e: PackageManager.NameNotFoundException) {
                // Not installed; skipped.
            }
            if (info != null) {
                resolvedApps.add(info)
            }
        }
        allApps.addAll(resolvedApps)
        val selectableApps = ArrayList<ApplicationInfo>()
        for (info in allApps) {
            if (!excludedPackages.contains(info.packageName)) {
                selectableApps.add(info)
            }
        }
        val items = ArrayList<AppItem>(selectableApps.size)
        for (info in selectableApps) {
            val serializableInfo = SerializableApplicationInfo(info)
            // The third flag is true only for pickType 0.
            items.add(AppItem(serializableInfo, false, pickType == 0))
        }
        val sortedItems = ArrayList(items.sortedWith(AppUsageComparator(usageOrder, 0)))
        val title = ResUtils.strings(R.string.app_operation_choose_app)
        // Auto-scroll is turned on only when there is no usage order from the last day.
        val dialog = createListDialog(title, sortedItems, onePageMaxCount, usageOrder.isEmpty())
        dialog.completeCallback = AppPickConfirmCallback(pickType, realm)
        // The callback gets the same sorted list that backs the rows, so row positions index into
        // it.
        dialog.closeCallback = AppSelectCallback(0, sortedItems)
        dialog.show(fragmentManager, tag)
    }

    fun showAppLimitDialog(app: App, fragmentManager: FragmentManager, tag: String, isLimit: Boolean) {
        val curLimit = app.limit
        val millisList = ArrayList<Long>()
        for (millis in 0L..TimeUnit.DAYS.toMillis(1L) step TimeUnit.MINUTES.toMillis(30L)) {
            millisList.add(millis)
        }
        val title = ResUtils.strings(R.string.screen_time_limit)
        val dataList = ArrayList<NoTitleWithSwitchButton>(millisList.size)
        for (millis in millisList) {
            val text = NoTitleFormatter2.format(millis)
            dataList.add(NoTitleWithSwitchButton(curLimit == millis, false, text, 12))
        }
        val tNoLimit = ResUtils.strings(R.string.screen_time_no_limit)
        // Same layout as the daily limit dialog: row 0 is "no limit" and row i maps to
        // millisList[i - 1].
        dataList.add(0, NoTitleWithSwitchButton(false, false, tNoLimit, 12))
        val data = createListDialog(title, dataList, titleIconResId = R.drawable.app_limit_title_icon)
        data.closeCallback = MillisCloseCallback(millisList, isLimit, app, tag)
        data.show(fragmentManager, tag)
    }

    fun showDurationDialog(duration: Long, fragmentManager: FragmentManager, tag: String) {
        val unit = TimeUnit.MINUTES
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
        val title = ResUtils.strings(R.string.add_focus_choose_duration_title)
        val dataList = ArrayList<NoTitleWithSwitchButton>(durationList.size)
        for (millis in durationList) {
            // A row is marked only when duration equals one of the eight presets exactly; other
            // durations leave every row unmarked.
            dataList.add(NoTitleWithSwitchButton(duration == millis, false, NoTitleFormatter2.format(millis), 12))
        }
        val dialog = createListDialog(title, dataList)
        dialog.closeCallback = I1_2(5, durationList, tag)
        dialog.show(fragmentManager, tag)
    }

    companion object {
        @JvmStatic
        fun decodeHex(hex: String): ByteString {
            // Odd lengths are rejected, since each byte takes two digits. "1f" gives 1 × 16 + 15 =
            // 31, and "ff" gives 255, which is stored as the byte -1.
            require(hex.length % 2 == 0) { "Unexpected hex string: $hex" }

            val result = ByteArray(hex.length / 2)
            for (i in result.indices) {
                val d1 = HexDigits.decodeHexDigit(hex[i * 2]) shl 4
                val d2 = HexDigits.decodeHexDigit(hex[i * 2 + 1])
                result[i] = (d1 + d2).toByte()
            }
            return ByteString(result)
        }

        // Fallback settings that expire one hour from now.
        @JvmStatic
        fun defaultSettings(timeProvider: DialogFactory): Settings {
            val sessionSettings = SessionSettings(8)
            val featureFlags = FeatureFlags(true, false, false)
            val expiresAt = System.currentTimeMillis() + 3600000
            return Settings(expiresAt, sessionSettings, featureFlags, 10.0, 1.2, 60)
        }

        @JvmStatic
        fun encodeUtf8(utf8: String): ByteString {
            val byteString = ByteString(utf8.toByteArray())
            byteString.utf8 = utf8 // Update the internal UTF-8 cache.
            return byteString
        }

        @JvmStatic
        fun toByteString(bytes: ByteArray): ByteString {
            val length = bytes.size
            RangeChecks.checkOffsetAndCount(bytes.size, 0, length)
            // The bytes are copied, so later writes to the caller's array do not change the
            // ByteString.
            return ByteString(bytes.copyOfRange(0, length))
        }
    }
}
