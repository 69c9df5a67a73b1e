/*
 * Gathers helpers in a companion object next to a small abstract callback type. Two synchronized
 * methods write and read string preferences as triple DES output in Base64, both keyed by
 * getCipherKey, which keeps its key in one static field once built. The other helpers map integer
 * codes to Daily fields, limits and date ranges, resolve AppCompat resources from TypedArrays,
 * query Daily records from a Realm the caller supplies, and start the notification cover screen.
 * The preference helpers swallow and log their failures instead of throwing, while parseTlsVersion
 * throws on names it does not know.
 */
package app.common

import okhttp3.TlsVersion
import android.content.Context
import android.content.Intent
import android.content.res.ColorStateList
import android.content.res.TypedArray
import android.graphics.drawable.Drawable
import android.preference.PreferenceManager
import android.text.TextUtils
import app.core.PageManager
import app.database.adapters.TaggedHolder
import logging.EventLogger
import app.focus.ReadTaskLambda
import binding.GuideBinding
import app.log.DateUtils2
import androidx.appcompat.content.res.AppCompatResources
import app.settings.AppSettings
import tracking.EventTracker
import app.util.Base64Codec
import app.util.TripleDesCipher
import com.solviria.offscreen.data.db.module.Daily
import com.solviria.offscreen.notification.cover.NotifyCoverActivity
import io.realm.Realm
import io.realm.Sort
import java.util.Calendar
import java.util.Date
import java.util.concurrent.TimeUnit

/**
 * Subclasses get either a GuideBinding through onData or a Throwable through onFailure; the
 * companion helpers need no instance.
 */
abstract class AppUtils2 {
    abstract fun onFailure(throwable: Throwable)

    abstract fun onData(data: GuideBinding)

    companion object {
        // Built on the first getCipherKey call and reused for the rest of the process, so every
        // encrypt and decrypt shares one key.
        private var sCipherKey: String? = null

        @Synchronized
        fun getDecryptedPreference(tracker: EventTracker, context: Context, key: String, defaultValue: String): String? {
            // Stays null on any failure, so callers get null for a missing, empty or undecodable
            // value rather than an exception.
            var retV: String? = null
            try {
                val acp = PreferenceManager.getDefaultSharedPreferences(context)
                val v = acp.getString(key, defaultValue) ?: ""
                // An empty stored value skips decryption, so it comes back as null and not as an
                // empty string. A non-empty defaultValue is decoded like a stored one.
                if (v.isNotEmpty()) {
                    val ck = getCipherKey(context)
                    try {
                        val rawTv = Base64Codec.decode(v)
                        // The preference key goes into the cipher call together with the cipher
                        // key, so a value has to be read back under the same key it was written
                        // with.
                        val decodedV = TripleDesCipher.tripleDesDecrypt(ck, key, rawTv)
                        retV = String(decodedV)
                    } catch (e: Exception) {
                    }
                }

                // Logs only when something was stored but could not be turned back into text; the
                // event carries both the key and the raw stored value.
                if (v.isNotEmpty() && retV.isNullOrEmpty()) {
                    EventLogger.logEvent(tracker, "cp", "TriDesEncryptError", "$key,$v")
                }
            } catch (e: Exception) {
                try {
                    e.printStackTrace()
                } catch (e1: Throwable) {
                }
            }
            return retV
        }

        fun getCipherKey(context: Context): String? {
            // Runs only while the cached key is null or empty, so later calls return the cached
            // value without touching the context.
            if (TextUtils.isEmpty(sCipherKey)) {
                var appPkgName: String
                try {
                    appPkgName = context.applicationContext.packageName
                } catch (e: Throwable) {
                    try {
                        e.printStackTrace()
                    } catch (e1: Throwable) {
                    }
                    appPkgName = ""
                }

                // package name padded with zeros to a 24 character key
                val keyMaster = "${appPkgName}0000000000000000000000000000"
                // Padding before the cut keeps the result at exactly 24 characters: a 10 character
                // package name keeps all 10 and takes 14 zeros, while a 30 character one is cut to
                // its first 24.
                sCipherKey = keyMaster.substring(0, 24)
            }
            return sCipherKey
        }

        // Synchronized on the companion, like getDecryptedPreference, so a write and a read of the
        // same preference cannot overlap.
        @Synchronized
        fun putEncryptedPreference(tracker: EventTracker, context: Context, key: String, value: String) {
            try {
                val ck = getCipherKey(context)
                var ev: String? = null
                try {
                    val tv = value.toByteArray()
                    val encodedTv = TripleDesCipher.tripleDesEncrypt(ck, key, tv)
                    ev = Base64Codec.encode(encodedTv)
                } catch (e: Exception) {
                }
                // Logged only for a non-empty value that failed to encrypt; an empty input that
                // yields an empty result goes by without an event.
                if (value.isNotEmpty() && ev.isNullOrEmpty()) {
                    EventLogger.logEvent(tracker, "cp", "TriDesDecryptError", key)
                }
                val acp = PreferenceManager.getDefaultSharedPreferences(context)
                // When encryption failed, ev is null, and putString with null removes the key
                // instead of keeping the old value.
                acp.edit().putString(key, ev).apply()
            } catch (e: Throwable) {
                try {
                    e.printStackTrace()
                } catch (e1: Throwable) {
                }
            }
        }

        // Maps the JVM protocol names returned by SSL sessions onto OkHttp's TlsVersion; any other
        // spelling, including different letter case, throws IllegalArgumentException.
        fun parseTlsVersion(javaName: String) =
            when (javaName) {
                "SSLv3" -> TlsVersion.SSL_3_0
                "TLSv1" -> TlsVersion.TLS_1_0
                "TLSv1.1" -> TlsVersion.TLS_1_1
                "TLSv1.2" -> TlsVersion.TLS_1_2
                "TLSv1.3" -> TlsVersion.TLS_1_3
                else -> throw IllegalArgumentException("Unexpected TLS version: $javaName")
            }

        // Tries AppCompatResources first and uses the TypedArray's own value only when the
        // attribute is missing, is not a resource reference (id 0), or the lookup returns null.
        fun resolveColorStateList(context: Context, attrs: TypedArray, index: Int): ColorStateList? {
            if (attrs.hasValue(index)) {
                val resId = attrs.getResourceId(index, 0)
                if (resId != 0) {
                    val value = AppCompatResources.getColorStateList(context, resId)
                    if (value != null) {
                        return value
                    }
                }
            }
            return attrs.getColorStateList(index)
        }

        fun resolveWrappedColorStateList(context: Context, attrs: TaggedHolder, index: Int): ColorStateList? {
            // The cast throws ClassCastException if the holder's second element is not a
            // TypedArray; the fallback below asks the holder itself, not the cast array.
            val theTypedArray = attrs.second as TypedArray
            if (theTypedArray.hasValue(index)) {
                val resId = theTypedArray.getResourceId(index, 0)
                if (resId != 0) {
                    val value = AppCompatResources.getColorStateList(context, resId)
                    if (value != null) {
                        return value
                    }
                }
            }
            return attrs.getColorStateList(index)
        }

        // Type codes 0 to 7 each pick one Daily field, and any other code falls back to
        // pickupDuration. A null daily or a null field gives 0, so the result is never null.
        fun getDailyMetric(type: Int, daily: Daily?) = when (type) {
            0 -> daily?.pickupDuration
            1 -> daily?.pickupTimes?.toLong()
            2 -> daily?.checkingEvery?.toLong()
            3 -> daily?.maxContinuousUse
            4 -> daily?.bestDetox
            5 -> daily?.firstPickup
            6 -> daily?.lastPickup
            7 -> daily?.sleepTime
            else -> daily?.pickupDuration
        } ?: 0L

        // cycles 1 and 2 use the limit as is, cycle 3 scales it by 30
        fun getScreenTimeLimit(direction: Int, cycle: Int) =
            when (direction) {
                // Direction 0 gives no limit when the setting is NO_LIMIT; for example a limit of
                // 120 becomes 3600 for cycle 3.
                0 -> if (AppSettings.screenTimeLimit() == AppSettings.NO_LIMIT) null else when (cycle) {
                    1, 2 -> AppSettings.screenTimeLimit()
                    3 -> AppSettings.screenTimeLimit() * 30
                    else -> null
                }
                // Direction 1 has no NO_LIMIT check, so whatever pickup limit is stored is
                // returned, scaled the same way.
                1 -> when (cycle) {
                    1, 2 -> AppSettings.pickupTimesLimit().toLong()
                    3 -> AppSettings.pickupTimesLimit().toLong() * 30
                    else -> null
                }
                else -> null
            }

        // Follows the same order as resolveColorStateList: the AppCompat lookup by resource id
        // first, then the TypedArray's own drawable.
        fun resolveDrawable(context: Context, attrs: TypedArray, index: Int): Drawable? {
            if (attrs.hasValue(index)) {
                val resId = attrs.getResourceId(index, 0)
                if (resId != 0) {
                    val value = AppCompatResources.getDrawable(context, resId)
                    if (value != null) {
                        return value
                    }
                }
            }
            return attrs.getDrawable(index)
        }

        fun formatDateRange(date: Date, analyzeState: Int): String {
            // States 1, 2 and 3 give "start ~ end" for the week, month or year that contains date,
            // and any other state formats the single date.
            return when (analyzeState) {
                1 -> "${DateUtils2.formatDate(DateUtils2.startOfWeek(date), false)} ~ " +
                        DateUtils2.formatDate(DateUtils2.endOfWeek(date), false)
                2 -> "${DateUtils2.formatDate(DateUtils2.startOfMonth(date), false)} ~ " +
                        DateUtils2.formatDate(DateUtils2.endOfMonth(date), false)
                3 -> "${DateUtils2.formatDate(DateUtils2.startOfYear(date), false)} ~ " +
                        DateUtils2.formatDate(DateUtils2.endOfYear(date), false)
                else -> DateUtils2.formatDate(date, false)
            }
        }

        // Accepts 0 through 6 inclusive; anything else, including 7, is rejected.
        fun isValidDayOfWeek(day: Int) = listOf(0, 1, 2, 3, 4, 5, 6).contains(day)

        // True from a font scale of 1.3 upward, so 1.3 itself counts as large.
        fun isLargeFontScale(context: Context) =
            context.resources.configuration.fontScale >= 1.3f

        fun showNotifyCover(type: Int, isNeedCoverAll: Boolean) {
            val context = PageManager.application
            val intent = Intent(context, NotifyCoverActivity::class.java)
            // The application context is not an Activity, so starting an activity from it needs
            // FLAG_ACTIVITY_NEW_TASK.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            intent.putExtra("type", type)
            intent.putExtra("isCoverAll", isNeedCoverAll)
            context.startActivity(intent)
        }

        // Compares case-sensitively, so "get" would be treated as a method that has a body.
        fun hasRequestBody(method: String): Boolean = method != "GET" && method != "HEAD"

        // The first element is the record in the date range with the largest value of filed, and
        // the second is the one with the smallest. Both are null when no record falls in the
        // range; Realm's between includes both endpoints.
        fun queryDailyPickupStats(filed: String, startTime: Date, endTime: Date, realm: Realm): Pair<Daily?, Daily?> {
            val totalQuery = realm.where(Daily::class.java)
            totalQuery.between("date", startTime, endTime)
            totalQuery.sort(filed, Sort.DESCENDING)
            val total = totalQuery.findFirst() as Daily?

            val avgQuery = realm.where(Daily::class.java)
            avgQuery.between("date", startTime, endTime)
            avgQuery.sort(filed, Sort.ASCENDING)
            val noSum = listOf(
                "lastPickup",
                "firstPickup",
                "sleepTime",
                "pickupTimes",
                "maxContinuousUse",
                "pickupDuration",
                "checkingEvery",
                "bestDetox"
            )
            // Only these field names get the extra notEqualTo(filed, 0L) step; any other filed runs the
            // second query without it.
            if (noSum.contains(filed)) {
                avgQuery.notEqualTo(filed, 0L)
            }
            val avg = avgQuery.findFirst() as Daily?

            return Pair(total, avg)
        }

        fun queryMonthDaily(monthDate: Date, realm: Realm): ArrayList<Daily?> {
            // Each day is looked up through this callable built once on the same realm, and its
            // result is cast to Daily?.
            val queryDailyRegisteredClosure = ReadTaskLambda(realm, 0)
            val monthStart = DateUtils2.startOfMonth(monthDate)
            val calendar = Calendar.getInstance()
            calendar.timeInMillis = monthStart.time
            val daysInMonth = calendar.getActualMaximum(Calendar.DAY_OF_MONTH)
            val monthDaily = arrayListOf<Daily?>()
            // The list always has one entry per calendar day, so 28 to 31 entries, with null for
            // days that have no record. Each day is a fixed 24-hour step from the start of the
            // month.
            for (dayIndex in 0 until daysInMonth) {
                val dayTime = monthStart.time + TimeUnit.DAYS.toMillis(dayIndex.toLong())
                val dayDate = Date(dayTime)
                val daily = queryDailyRegisteredClosure(dayDate)
                monthDaily.add(daily as Daily?)
            }
            return monthDaily
        }

        // Sets indices from fromIndex up to but not including toIndex; an index outside the array
        // throws.
        fun <T> Array<T?>.fillNulls(fromIndex: Int, toIndex: Int) {
            for (i in fromIndex until toIndex) {
                this[i] = null
            }
        }

        // Returns dayOfWeek + 1 for inputs 0 through 5 and 1 for everything else: 0 gives 1, 5
        // gives 6, and 6 or -1 both give 1.
        fun toWeekDayValue(dayOfWeek: Int): Int {
            var result = 1
            arrayOf(1, 2, 3, 4, 5, 6).forEach {
                if (it - 1 == dayOfWeek) {
                    result = it
                }
            }
            return result
        }
    }
}
