/*
 * Puts small implementations of many single-method interfaces behind one class: container
 * construction, flag supply, log printing, profile-installer result logging, module version
 * selection, font attribute reads, settings parsing and task result handling. The kind field,
 * fixed at construction, picks which branch runs in test, supply and construct; the other methods
 * do not read it. Apart from kind the class keeps no state, so its methods need no particular call
 * order. The companion object builds ByteStrings from hex text, from UTF-8 text or from a byte
 * array, and makes fallback Settings.
 */
package offscreen.dialogs

// Parts of DialogFactory.kt copied from library internals (measurement flags, Firebase analytics
// and Crashlytics settings, profile-installer diagnostics, dynamite module selection, okio's
// ByteString, logging and font helpers): nothing in the app calls them, and they reach classes no
// package here serves, so they stand apart here, left out of the build (README).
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
import listdialog.WhiteNoiseItem

import logstore.LogStore

import app.pro.ProState

import modules.ModuleSelectionResult
import modules.ModuleVersions
import modules.VersionPolicy

import naming.NameFormatter

import org.json.JSONObject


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
     * For every kind, this is true only for a String or null; any other object gives false.
     */
    override fun test(o: Any?): Boolean {
        return when (kind) {
            12 -> o is String || o == null
            else -> o is String || o == null
        }
    }

    constructor() : this(21) {
        IdentityHashMap<Any, Any>()
    }

    /**
     * Each branch first reads R2_2.b and casts it to T2_2, then reads a Long from one T2_2 field
     * and narrows it to Int; kind 27 and 28 pick their own field, and every other kind uses n.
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


    override fun closeLog() {}

    override fun log(level: Level?, message: String?) {
        println("[$level] $message")
    }

    /**
     * The argument must be a Thread; any other object makes the cast throw ClassCastException.
     */
    override fun describe(o: Any?): String {
        return "Thread: " + (o as Thread).name
    }

    override fun create(container: ComponentContainer): Any {
        return AnalyticsConnectorRegistrar.`_lambda$getComponents$0`(container)
    }

    /**
     * The json is not read, so the result is always defaultSettings for this instance.
     */
    override fun parseSettings(timeProvider: DialogFactory, json: JSONObject): Settings {
        return defaultSettings(timeProvider)
    }

    /**
     * The code becomes a constant name for the log; a code outside the listed ones, such as 9,
     * gives an empty name.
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
        // Codes 6, 7 and 8 are logged as errors, with data cast to Throwable as the attached
        // cause; every other code, including unknown ones, is logged at debug level with no cause.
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
     * Chooses between the local and remote module versions and records both versions in the
     * result.
     */
    override fun selectModule(context: Context, moduleId: String, versions: ModuleVersions): ModuleSelectionResult {
        val result = ModuleSelectionResult()
        result.localVersion = versions.getLocalVersion(context, moduleId)
        // 0 = none, -1 = local, 1 = remote
        var selection = 1
        val remoteVersion = versions.getRemoteVersion(context, moduleId, true)
        result.remoteVersion = remoteVersion
        val localVersion = result.localVersion
        // Zero on both sides means neither version exists, so the selection is 0 and the method
        // returns early.
        if (localVersion == 0 && remoteVersion == 0) {
            selection = 0
            result.selection = selection
            return result
        }
        // A tie goes to the local version. For example, local 3 and remote 2 give -1, local 2 and
        // remote 2 give -1, local 2 and remote 5 keep the initial 1, and local 0 and remote 4 also
        // give 1.
        if (localVersion >= remoteVersion) {
            selection = -1
        }
        result.selection = selection
        return result
    }

    override fun log(level: Level?, message: String?, throwable: Throwable?) {
        val out: PrintStream = System.out
        out.println("[$level] $message")
        throwable!!.printStackTrace(out)
    }


    fun getWeight(o: Any?): Int {
        return (o as FontEntry).weight
    }

    /**
     * A failed task is only logged, a successful one is ignored, and the continuation's result is
     * always null.
     */
    override fun onTaskComplete(task: Task): Any? {
        if (!task.isSuccessful()) {
            Log.e("FirebaseCrashlytics", "Error fetching settings.", task.getException())
        }
        return null
    }

    fun isItalic(o: Any?): Boolean {
        return (o as FontEntry).italic
    }

    /**
     * Kind 1 gives an insertion-ordered map, kind 2 an insertion-ordered set, and any other kind a
     * sorted concurrent map; each call returns a new, empty container.
     */
    override fun construct(): Any {
        return when (kind) {
            1 -> LinkedHashMap<Any?, Any?>()
            2 -> LinkedHashSet<Any?>()
            else -> ConcurrentSkipListMap<Any?, Any?>()
        }
    }


    companion object {
        @JvmStatic
        fun decodeHex(hex: String): ByteString {
            // Each byte needs two hex digits, so text of odd length, such as "abc", throws
            // IllegalArgumentException before anything is decoded.
            require(hex.length % 2 == 0) { "Unexpected hex string: $hex" }

            val result = ByteArray(hex.length / 2)
            for (i in result.indices) {
                // The first digit of a pair is the high nibble: for "a0", a is 10, which shifted
                // left by 4 gives 160.
                val d1 = HexDigits.decodeHexDigit(hex[i * 2]) shl 4
                val d2 = HexDigits.decodeHexDigit(hex[i * 2 + 1])
                // The sum of the two nibbles, 0 to 255, is narrowed to a signed byte. For example,
                // 160 + 0 is stored as -96, which is the bit pattern 0xa0, so "0fa0" decodes to
                // the two bytes 0x0f and 0xa0.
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
            // String.toByteArray encodes as UTF-8 by default, so the bytes match the text cached
            // on the next line.
            val byteString = ByteString(utf8.toByteArray())
            byteString.utf8 = utf8 // Update the internal UTF-8 cache.
            return byteString
        }

        @JvmStatic
        fun toByteString(bytes: ByteArray): ByteString {
            val length = bytes.size
            RangeChecks.checkOffsetAndCount(bytes.size, 0, length)
            // The range check covers the whole array, from 0 to its size. copyOfRange makes a new
            // array, so later writes to the caller's bytes do not change the ByteString.
            return ByteString(bytes.copyOfRange(0, length))
        }
    }
}
