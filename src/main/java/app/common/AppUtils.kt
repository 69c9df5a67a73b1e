/*
 * Shared helpers for click throttling, emoji font lookup, protocol and color conversion, theme
 * attributes, statistics chart pages, focus records and app usage queries. The Realm helpers take
 * the caller's Realm, and the focus writers open and commit their own transactions before posting
 * an EventBus event so listeners read committed data. The chart builder turns a pager position
 * into a date offset and lets the StatisticChartBuilder fill the label, value and detail lists and
 * the ChartData in place. App usage queries take a range from DateRanges, and clampUsageRange then
 * copies and trims the results to that range.
 */
package app.common

import okhttp3.Protocol
import androidx.core.util.Preconditions
import org.greenrobot.eventbus.EventBus
import app.date.DateRanges
import androidx.core.provider.FontRequest
import android.content.Context
import android.content.Intent
import android.content.pm.ApplicationInfo
import android.content.pm.PackageManager
import android.content.res.ColorStateList
import android.database.sqlite.SQLiteDatabase
import android.graphics.drawable.ColorDrawable
import android.graphics.drawable.ColorStateListDrawable
import android.graphics.drawable.Drawable
import android.os.Build
import android.os.SystemClock
import android.text.TextUtils
import android.text.format.DateUtils
import android.util.Log
import android.util.TypedValue
import app.core.PageManager
import app.core.ResourceUtils
import app.focus.FocusQueries
import app.focus.QueryTimeRange
import app.log.DateUtils2
import app.log.Logger
import navigation.FocusDetailNavigator
import app.res2.StringResources
import app.statistic.StatisticAndChartData
import app.statistic.StatisticData
import app.statistic.model.TimeRecord
import app.statistic2.StatisticChartBuilder
import app.statistic2.StatisticsUtil
import com.solviria.offscreen.data.db.module.AppUsage
import com.solviria.offscreen.data.db.module.Focus
import com.solviria.offscreen.view.chart.ChartData
import data.sqlite.DatabaseHolder
import data.sqlite.SqliteDatabaseWrapper
import event.FocusSavedEvent
import event.FocusUpdatedEvent
import app.emoji.EmojiConfig
import app.emoji.EmojiConfigHolder
import io.realm.Realm
import io.realm.RealmResults
import java.io.IOException
import java.util.Date
import java.util.concurrent.TimeUnit

object AppUtils {
    /**
     * Time of the last accepted click in elapsedRealtime milliseconds; -1 until the first accepted
     * click, and shared by every caller through the JVM field.
     */
    @JvmField
    var lastClickTime: Long = -1

    /**
     * Returns true when less than 3000 ms have passed since the last accepted click; a rejected
     * call leaves lastClickTime alone, so the window runs from the last accepted click, not the
     * last attempt. Locking on the class keeps the read and update together across threads.
     */
    fun isFastDoubleClick(): Boolean {
        synchronized(AppUtils::class.java) {
            val time = SystemClock.elapsedRealtime()
            if ((time - lastClickTime) < 3000) return true
            lastClickTime = time
            return false
        }
    }

    fun createEmojiConfig(context: Context): EmojiConfig? {
        val packageManager = context.packageManager
        Preconditions.checkNotNull(
            packageManager,
            "Package manager required to locate emoji font provider"
        )

        // Walks the matching providers in query order and stops at the first one that has
        // providerInfo and passes the flag check; later providers are never tried, even if
        // building the request for that one failed.
        val fontRequest =
            packageManager.queryIntentContentProviders(
                Intent("androidx.content.action.LOAD_EMOJI_FONT"),
                0
            ).let { providers ->
                val iterator = providers.iterator()
                var fontRequest: FontRequest? = null

                while (iterator.hasNext()) {
                    val providerInfo = iterator.next().providerInfo

                    if (providerInfo == null) continue

                    val applicationInfo = providerInfo.applicationInfo

                    // Only a provider from a system app is accepted
                    if (applicationInfo == null || (applicationInfo.flags and 1) != 1)
                        continue

                    try {
                        val providerAuthority = providerInfo.authority
                        val providerPackage = providerInfo.packageName

                        // The signatures are fetched for the provider's package, and each becomes
                        // one byte array in a single certificate set passed to FontRequest.
                        val signatures =
                            packageManager.getPackageInfo(
                                providerPackage,
                                PackageManager.GET_SIGNATURES
                            ).signatures!!

                        val signatureList = ArrayList<ByteArray>()
                        val numSignatures = signatures.size

                        for (i in 0 until numSignatures) {
                            signatureList.add(signatures[i].toByteArray())
                        }

                        fontRequest = FontRequest(
                            providerAuthority,
                            providerPackage,
                            "emojicompat-emoji-font",
                            listOf(signatureList)
                        )
                    } catch (exception: PackageManager.NameNotFoundException) {
                        // A missing package is only logged, and the break below still ends the
                        // search, so the method then returns null.
                        Log.wtf(
                            "emoji2.text.DefaultEmojiConfig",
                            exception
                        )
                    }
                    break
                }
                fontRequest
            }

        // With no accepted provider the result is null; otherwise the request is wrapped in an
        // EmojiConfigHolder bound to the given context.
        return fontRequest?.let { binding ->
            EmojiConfig(
                EmojiConfigHolder(
                    context,
                    binding
                )
            )
        }
    }

    @Throws(IOException::class)
    fun parseProtocol(protocol: String): Protocol {
        return when {
            protocol == "http/1.0" -> Protocol.HTTP_1_0
            protocol == "http/1.1" -> Protocol.HTTP_1_1
            protocol == "h2_prior_knowledge" -> Protocol.H2_PRIOR_KNOWLEDGE
            protocol == "h2" -> Protocol.HTTP_2
            protocol == "spdy/3.1" -> Protocol.SPDY_3
            protocol == "quic" -> Protocol.QUIC
            else -> throw IOException("Unexpected protocol: $protocol")
        }
    }

    /**
     * A ColorDrawable becomes a single-color list; a ColorStateListDrawable is accepted only on
     * API 29 and later, and a null or any other drawable gives null.
     */
    fun toColorStateList(drawable: Drawable?): ColorStateList? {
        return when {
            drawable is ColorDrawable ->
                ColorStateList.valueOf(drawable.color)

            Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q &&
                    drawable is ColorStateListDrawable ->
                drawable.colorStateList

            else -> null
        }
    }

    /**
     * Builds one chart page: the offset from the newest page picks how far back to go, the type
     * picks the granularity and fill method, and the tips line is chosen from the resulting date.
     */
    fun buildStatisticChart(
        position: Int,
        type: Int,
        chartPeriod: Int,
        statisticHelper: StatisticChartBuilder
    ): StatisticAndChartData {
        val calendar = Date()
        // The newest page sits at position 2147483646
        val offset = 2147483646 - position

        val labels = ArrayList<String>()
        val values = ArrayList<String>()
        val details = ArrayList<String>()

        // The two empty lists are filled by the fill call chosen below, together with labels,
        // values and details.
        val chartData = ChartData(
            ArrayList(),
            type,
            chartPeriod,
            AppUtils2.getScreenTimeLimit(
                chartPeriod,
                type
            ),
            ArrayList()
        )

        // Type 0 fills hourly bars for one day, 1 a week from its start, 2 daily bars from the
        // month's start, 3 monthly bars from the year's start; any other type keeps the current
        // time and fills nothing.
        val date = when (type) {
            0 -> {
                DateUtils2.minusDays(calendar, offset).also {
                    statisticHelper.fillHourlyChart(labels, values, details, it, chartData)
                }
            }

            1 -> {
                DateUtils2.startOfWeek(DateUtils2.minusWeeks(calendar, offset)).also {
                    statisticHelper.fillWeeklyChart(labels, values, details, it, chartData)
                }
            }

            2 -> {
                DateUtils2.startOfMonth(DateUtils2.minusMonths(calendar, offset)).also {
                    statisticHelper.fillDailyChart(labels, values, details, it, chartData)
                }
            }

            3 -> {
                DateUtils2.startOfYear(DateUtils2.minusYears(calendar, offset)).also {
                    statisticHelper.fillMonthlyChart(labels, values, details, it, chartData)
                }
            }

            else -> calendar
        }

        // Read after the fill call, so it reflects whatever period the helper holds at that point.
        val period = statisticHelper.period
        // Order matters: a period that does not contain today shows the example data tip first;
        // only then is the newest page labelled as today, and older pages show their date range.
        val tips = when {
            !StatisticsUtil.isTodayInPeriod(period, type, date) ->
                ResourceUtils.getString2(
                    StringResources.example_data_tips
                )

            position == 2147483646 -> {
                val formatted =
                    AppUtils2.getScreenTimeLimit(
                        period,
                        type
                    )?.let {
                        // Period 1 shows the limit as a plain number; any other period formats it
                        // as a duration.
                        when (period) {
                            1 -> Logger.formatNumber(it.toInt())

                            else -> DateUtils2.formatDuration(
                                it
                            )
                        }
                    }.orEmpty()

                when {
                    // Without a limit the tip is today's label and the day's value joined by a
                    // bullet; with one, the formatted limit text is appended after a bullet.
                    TextUtils.isEmpty(formatted) ->
                        ResourceUtils.getString2(
                            StringResources.today
                        ) + " • " + statisticHelper.formatDailyValue(Date(), period)

                    else ->
                        ResourceUtils.getString2(
                            StringResources.today
                        ) + " ${
                            statisticHelper.formatDailyValue(Date(), period)
                        } • " + ResourceUtils.getFormattedString(
                            StringResources.home_screen_time_limit,
                            formatted
                        )
                }
            }

            else -> {
                val base =
                    AppUtils2.formatDateRange(date, type)

                // Only the daily type adds the day's value after the date range.
                if (type == 0)
                    "$base • ${statisticHelper.formatDailyValue(date, period)}"
                else base
            }
        }

        return StatisticAndChartData(
            date,
            StatisticData(
                tips,
                labels,
                values,
                details
            ),
            chartData
        )
    }

    /**
     * Today's times get no date part, but the space is still appended, so the result starts with a
     * space before the time.
     */
    fun formatDisplayDate(start: Long): String =
        buildString {
            if (!DateUtils.isToday(start))
                append(DateUtils2.formatDate(Date(start), false))

            append(' ')
            append(DateUtils2.formatTime(Date(start)))
        }

    /**
     * Returns today's and the all-time focus totals in milliseconds; only successful focuses
     * count, and their progress is summed as seconds.
     */
    fun getFocusDurations(date: Date, realm: Realm): Pair<Long, Long> {
        val todayDurationSeconds =
            FocusQueries
                .findFocusesByDate(date, null, realm)
                .filter { it.isSuccess }
                .sumOf { it.progress }
                .toLong()

        val todayDuration =
            TimeUnit.SECONDS.toMillis(todayDurationSeconds)

        // Loads every Focus in the Realm to sum the total, so the cost grows with the full
        // history.
        val totalDurationSeconds =
            realm
                .where(Focus::class.java)
                .findAll()
                .filter { it.isSuccess }
                .sumOf { it.progress }
                .toLong()

        val totalDuration =
            TimeUnit.SECONDS.toMillis(totalDurationSeconds)

        return todayDuration to totalDuration
    }

    fun getOrCreateDatabaseWrapper(
        holder: DatabaseHolder,
        database: SQLiteDatabase
    ): SqliteDatabaseWrapper {
        // Reuses the cached wrapper only when it wraps an equal database; otherwise a new wrapper
        // replaces it in the holder.
        holder.wrapper?.takeIf { it.database == database }?.let { return it }
        return SqliteDatabaseWrapper(database).also {
            holder.wrapper = it
        }
    }

    /**
     * The write is committed before the event is posted, so subscribers reload the saved focus;
     * the detail page opens only when a top page exists.
     */
    fun saveFocus(focus: Focus, realm: Realm) {
        realm.beginTransaction()
        realm.insertOrUpdate(focus)
        realm.commitTransaction()

        EventBus.getDefault().post(
            FocusSavedEvent()
        )

        PageManager.getTopPage()?.also {
            FocusDetailNavigator.start(
                it,
                focus.id
            )
        }
    }

    fun queryAppUsages(
        startTime: Date?,
        endTime: Date?,
        packageNames: List<String>?,
        sort: Boolean,
        realm: Realm
    ): RealmResults<AppUsage> {
        // An empty or null package list adds no package filter, so all packages are queried.
        return realm.where(AppUsage::class.java)
            .apply {
                if (!packageNames.isNullOrEmpty()) {
                    `in`(
                        "packageName",
                        packageNames.toTypedArray()
                    )
                }

                // Opens the group of time conditions
                beginGroup()

                // With both bounds set, a usage matches when its start or its end falls within
                // [startTime, endTime).
                startTime?.also {
                    greaterThanOrEqualTo("start", it)
                    lessThan("start", endTime)
                }

                endTime?.also {
                    startTime?.also {
                        // Joins the start and end conditions
                        or()
                    }

                    greaterThanOrEqualTo("end", startTime)
                    lessThan("end", endTime)
                }

                // Closes the group of time conditions
                endGroup()

                // Sorting by start uses Realm's default ascending order.
                if (sort) sort("start")
            }.findAll()
    }

    /**
     * Each focus becomes a TimeRecord whose duration is its end minus its start in milliseconds.
     */
    fun getFocusEntries(date: Date, realm: Realm): ArrayList<TimeRecord> {
        val focuses =
            FocusQueries
                .queryFocus(
                    0,
                    date,
                    null,
                    realm,
                    true
                )
                .findAll()

        return focuses.mapTo(ArrayList(focuses.size)) {
            TimeRecord(
                7,
                it.start,
                it.end.time - it.start.time,
                it.id,
                true
            )
        }
    }

    /**
     * One ApplicationInfo is collected per launcher activity, so an app with several launcher
     * activities appears more than once.
     */
    fun getLaunchableApps(filterSelf: Boolean): ArrayList<ApplicationInfo> {
        val context = PageManager.application

        val apps =
            context.packageManager
                .queryIntentActivities(
                    Intent(Intent.ACTION_MAIN, null).apply {
                        addCategory(Intent.CATEGORY_LAUNCHER)
                    },
                    0
                ).map {
                    it.activityInfo.applicationInfo
                }

        // When filterSelf is set, every entry whose package name matches this application's
        // package is dropped.
        return if (filterSelf)
            ArrayList(
                apps.filterNot { it.packageName == context.packageName }
            )
        else ArrayList(apps)
    }

    fun queryAppUsagesByPeriod(
        type: Int,
        date: Date,
        packageNames: List<String>?,
        realm: Realm,
        sort: Boolean
    ): QueryTimeRange {
        // The range comes from DateRanges for the given type, and the same bounds are returned
        // with the results so later clamping can use them.
        val (start, end) = DateRanges.getRange(date, type)
        return QueryTimeRange(
            queryAppUsages(
                startTime = start,
                endTime = end,
                packageNames = packageNames,
                sort = sort,
                realm = realm
            ),
            start,
            end
        )
    }

    /**
     * Copies each usage into a new AppUsage instance before trimming, so the Realm results
     * themselves are not modified.
     */
    fun clampUsageRange(
        appUsageList: RealmResults<AppUsage>,
        start: Date,
        end: Date
    ): ArrayList<AppUsage> {
        return ArrayList<AppUsage>(
            appUsageList.size
        ).apply {
            appUsageList.forEach { usage ->
                AppUsage(
                    usage.id,
                    usage.packageName,
                    usage.start,
                    usage.end,
                    usage.durationMillis
                ).apply {
                    // Example: usage 8:30 to 9:15 with range 9:00 to 10:00 becomes 9:00 to 9:15
                    // with a duration of 15 minutes.
                    if (this.start.time < start.time) {
                        this.start = start
                        this.durationMillis =
                            this.end.time - start.time
                    }

                    // Runs after the start check, so a usage from 8:00 to 11:00 becomes 9:00 to
                    // 10:00 and its duration is 60 minutes, using the already clamped start.
                    if (this.end.time > end.time) {
                        this.end = end
                        this.durationMillis =
                            end.time - this.start.time
                    }

                    add(this)
                }
            }
        }
    }

    /**
     * Resolves references to the final value; returns null when the current theme does not define
     * the attribute.
     */
    fun resolveThemeAttr(
        context: Context,
        attrRes: Int
    ): TypedValue? {
        val typedValue = TypedValue()

        return if (
            context.theme.resolveAttribute(
                attrRes,
                typedValue,
                true
            )
        ) typedValue else null
    }

    /**
     * Falls back to defaultValue when the attribute is missing or not a boolean; any nonzero data
     * counts as true.
     */
    fun resolveBooleanAttr(
        context: Context,
        attrRes: Int,
        defaultValue: Boolean
    ): Boolean {
        val tv = resolveThemeAttr(context, attrRes)

        return when {
            tv == null || tv.type != TypedValue.TYPE_INT_BOOLEAN ->
                defaultValue

            else -> tv.data != 0
        }
    }

    /**
     * Like resolveThemeAttr, but a missing attribute throws IllegalArgumentException naming the
     * feature and the attribute's resource name.
     */
    fun requireThemeAttr(
        attrRes: Int,
        context: Context,
        featureName: String
    ): TypedValue {
        return resolveThemeAttr(
            context,
            attrRes
        ) ?: throw IllegalArgumentException(
            String.format(
                "%1\$s requires a value for the %2\$s attribute " +
                        "to be set in your app theme. You can " +
                        "either set the attribute in your theme or " +
                        "update your theme to inherit from " +
                        "Theme.MaterialComponents (or a descendant).",
                featureName,
                context.resources.getResourceName(attrRes)
            )
        )
    }

    fun updateFocus(
        tagId: String?,
        start: Date?,
        end: Date?,
        progress: Double?,
        focus: Focus,
        realm: Realm
    ) {
        // The write block runs only when a start, an end, a progress or a non-empty tag is given.
        // An empty tag never overwrites the existing one.
        if (start != null || end != null || progress != null || !tagId.isNullOrEmpty()) {
            realm.beginTransaction()

            if (!tagId.isNullOrEmpty()) focus.tagId = tagId
            start?.let { focus.start = it }
            end?.let { focus.end = it }
            progress?.let { focus.progress = it }

            realm.commitTransaction()
        }

        // Posted on every call, even when nothing was written.
        EventBus.getDefault().post(FocusUpdatedEvent())
    }

    /**
     * Maps 0 to 1, 1 to 2 and 2 to 3; every other value, negative ones included, gives 1.
     */
    fun normalizeChoice(choice: Int): Int {
        for (entry in intArrayOf(1, 2, 3)) {
            if (entry - 1 == choice) return entry
        }
        return 1
    }
}
