/*
 * Reads and writes the app, tag, pickup and daily usage records in Realm, always on a Realm the
 * caller passes in. The methods that write open their own transaction on that Realm, so they
 * cannot be called while the caller already holds a write transaction there. upsertApp is the
 * shared write path for app settings: pauseAppLimit and the set methods go through it and then
 * notify listeners through EventBus or the data manager's handler. App labels come from the system
 * package manager and fall back to an empty string when the package is not installed.
 */
package app.focus

import app.core.PageManager
import app.data.DataManager
import app.log.Logger
import app.session.SessionDraft
import app.statistic.event.AppEvent
import app.statistic.event.AppNotRecordEvent
import app.statistic.event.PackageFragmentEvent
import app.listeners.DeleteTransaction
import app.database.RealmTransaction
import app.date.DateRanges
import org.greenrobot.eventbus.EventBus
import android.content.pm.PackageManager
import android.text.TextUtils
import com.solviria.offscreen.data.db.module.App
import com.solviria.offscreen.data.db.module.AppUsageDaily
import com.solviria.offscreen.data.db.module.Tag
import com.solviria.offscreen.data.module.CountdownTimer
import io.realm.Realm
import io.realm.Sort
import io.realm.RealmQuery
import java.util.AbstractList
import java.util.Date
import java.util.UUID
import java.util.concurrent.TimeUnit

/**
 * 用于处理与应用相关的 Realm 操作的辅助工具类。
 */
object AppRealmHelper {
    /**
     * 初始化默认的应用数据。
     */
    fun initDefaultApps(realm: Realm) {
        // Seeding runs only when the App table is empty; the second pass below runs on every call
        // either way.
        val count = realm.where(App::class.java).count().toInt()
        if (count == 0) {
            realm.beginTransaction()
            val apps = mutableListOf<App>()

            // This holds only keyboard packages, so alwaysAllowed comes out true just for them.
            val keyboardAppsSet = Logger.getKeyboardApps().toSet().toList()
            // Launcher packages whose lowercase name contains "setting" are left out, so a
            // launcher such as "com.example.settingslauncher" keeps notRecord false while every
            // other launcher gets true.
            val notRecordAppsSet =
                mutableListOf<String>().apply {
                    Logger.launcherPackageNames().filter { pkg ->
                        !pkg.lowercase().contains("setting")
                    }.let {
                        addAll(it)
                    }
                }

            val selfPkg = PageManager.application.packageName

            // The own package, launchers, system apps and keyboards can overlap; the toSet below
            // keeps one App per package name.
            val inputPkgSet2 = mutableListOf<String>().apply {
                add(PageManager.application.packageName)
                addAll(Logger.launcherPackageNames())
                addAll(Logger.getSystemApps())
                addAll(Logger.getKeyboardApps())
            }

            for (uniqueApp in inputPkgSet2.toSet()) {
                // In this first pass only the app's own package goes on the focus whitelist.
                apps.add(createApp(
                    pkgName = uniqueApp,
                    focusWhiteList = TextUtils.equals(selfPkg, uniqueApp),
                    alwaysAllowed = keyboardAppsSet.contains(uniqueApp),
                    notRecord = notRecordAppsSet.contains(uniqueApp)
                ))
            }

            realm.insert(apps)
            realm.commitTransaction()
        }

        // In the second pass, any package from the same sources that still has no App row is
        // added, for example one that appeared after seeding.
        val inputPkgSet = mutableListOf<String>().apply {
            add(PageManager.application.packageName)
            addAll(Logger.launcherPackageNames())
            addAll(Logger.getSystemApps())
            addAll(Logger.getKeyboardApps())
        }

        val pkgList = inputPkgSet.toSet().toList()
        realm.beginTransaction()
        val apps = mutableListOf<App>()
        for (pkg in pkgList) {
            // Right after seeding, every package is already found here, so the list stays empty.
            if (findApp(packageName = pkg, realm = realm) == null) {
                // Unlike the seeding pass, rows added here are whitelisted and always allowed, and
                // notRecord is true unless the lowercase name contains "setting".
                apps.add(createApp(
                    pkgName = pkg,
                    focusWhiteList = true,
                    alwaysAllowed = true,
                    notRecord = !pkg.lowercase().contains("setting")
                ))
            }
        }
        realm.insert(apps)
        realm.commitTransaction()
    }

    /**
     * 根据包名创建应用，应用名称读取失败时为空字符串。
     */
    fun createApp(
        pkgName: String,
        focusWhiteList: Boolean,
        alwaysAllowed: Boolean,
        notRecord: Boolean,
    ): App {
        // Only a missing package is caught; any other exception from the package manager reaches
        // the caller.
        val label = try {
            val info = PageManager.application.packageManager
                .getApplicationInfo(pkgName, PackageManager.GET_META_DATA)

            PageManager.application.packageManager.getApplicationLabel(info).toString()
        } catch (e: PackageManager.NameNotFoundException) {
            ""
        }
        return App(label, pkgName, focusWhiteList, alwaysAllowed, notRecord)
    }

    /**
     * 25 minutes, which is 1,500,000 ms.
     */
    fun newCountdownTimer(): CountdownTimer = CountdownTimer(
        TimeUnit.MINUTES.toMillis(25)
    )

    /**
     * 在事务中处理指定的标签列表，并用默认标签的 id 更新这些标签的 id 所关联的数据。
     * 没有默认标签时不做任何操作。
     *
     * @param tagList 需要处理的标签列表。
     */
    fun moveTagsToDefault(tagList: List<Tag>, realm: Realm) {
        // 获取默认标签
        val query = realm.where(Tag::class.java)
        query.equalTo(Tag::isDefault.name, true)
        val defaultTag = query.findFirst() ?: return

        // The ids are read before the first transaction runs on tagList, so the second transaction
        // gets plain ids and does not read them from those tag objects afterwards.
        val tagIds = tagList.map { it.id }

        // 执行数据库操作
        realm.executeTransaction(DeleteTransaction(tagList, 16))
        val id = defaultTag.id
        // The two transactions commit separately, so if the second one fails, the first stays
        // committed.
        realm.executeTransaction(RealmTransaction(realm, tagIds, id, 4))
    }

    /**
     * 插入一条新的 pickup 记录，开始和结束时间均为当前时间。
     */
    fun insertPickup(realm: Realm) {
        realm.beginTransaction()
        // A random UUID string is the new object's key, so each call adds a new record and never
        // reuses an existing one.
        val pickup = realm.createObject(
            SessionDraft::class.java,
            UUID.randomUUID().toString()
        )
        pickup.deviceId = DataManager.instance.deviceId
        // start and end come from two separate Date calls, so they can differ by a millisecond.
        pickup.start = Date()
        pickup.end = Date()
        pickup.isDeleted = false
        realm.commitTransaction()
        // The log line is written after the commit, so the record is already stored when it
        // appears.
        Logger.log("pickup", "insert,pickup:" + pickup.toString())
    }

    /**
     * 查询所有标签，可按需排序并排除默认标签。
     */
    fun queryTags(realm: Realm, hasPickup: Boolean = false, excludeDefault: Boolean = false): List<Tag> {
        val tags: RealmQuery<Tag> = realm.where(Tag::class.java)
        val tagList: List<Tag> = (if (hasPickup) {
            // Sorting copies the results into a plain list, while the unsorted branch hands back
            // Realm's live results.
            tags.findAll().sortedWith(CalendarPage())
        } else {
            tags.findAll()
        }) ?: return ArrayList()

        return if (excludeDefault) {
            // Filtering always gives a new list, whichever branch produced tagList.
            tagList.filterNot { it.isDefault }
        } else {
            tagList
        }
    }

    fun findApp(packageName: String, realm: Realm): App? {
        val q = realm.where(App::class.java)
        q.equalTo(App::packageName.name, packageName)
        // Returns the first match, or null when the package has no row.
        return q.findFirst()
    }

    fun findLatestPickup(realm: Realm): SessionDraft? {
        val r = realm.where(SessionDraft::class.java)
        r.equalTo("isDeleted", false)
        // Deleted pickups are skipped and the newest start comes first, so findFirst gives the
        // most recent non-deleted pickup.
        r.sort(SessionDraft::start.name, Sort.DESCENDING)
        return r.findFirst()
    }

    fun queryAppUsage(
        type: Int,
        date: Date,
        packageNames: List<String>?,
        realm: Realm,
        excludeNotRecord: Boolean,
        order: Boolean,
    ): AbstractList<AppUsageDaily> {
        // 步骤1: 根据类型和日期构建基础查询对象
        val (startDate, endDate) = DateRanges.getRange(date, type)

        val query = realm.where(AppUsageDaily::class.java)

        // A null or empty list adds no package filter, so every package matches rather than none.
        if (!packageNames.isNullOrEmpty()) {
            query.`in`(AppUsageDaily::packageName.name, packageNames.toTypedArray())
        }
        // Either bound from DateRanges may be null, which leaves that side open; both bounds are
        // inclusive.
        if (startDate != null) {
            query.greaterThanOrEqualTo(AppUsageDaily::date.name, startDate)
        }
        if (endDate != null) {
            query.lessThanOrEqualTo(AppUsageDaily::date.name, endDate)
        }

        if (order) {
            // Realm sorts in ascending order by default, so older dates come first.
            query.sort(AppUsageDaily::date.name)
        }

        val result: AbstractList<AppUsageDaily> = query.findAll()!!

        // 步骤3: 如需排除不记录的应用，则过滤掉它们
        if (!excludeNotRecord) {
            // Without exclusion the raw Realm results are returned; with exclusion the result is a
            // filtered ArrayList copy.
            return result
        }

        // 查找所有notRecord属性为true的应用
        val notRecordQuery = realm.where(App::class.java)
        notRecordQuery.equalTo(App::notRecord.name, true)
        // For example, with usage rows for packages a and b and an App row for b marked notRecord,
        // only the a rows are returned.
        val notRecordApps = notRecordQuery.findAll()

        // 获取不记录应用的包名列表
        val excludePackageNames = notRecordApps.map { it.packageName }

        // 过滤结果，排除不记录的应用
        return result.filterTo(ArrayList()) { app ->
            !excludePackageNames.contains(app.packageName)
        }
    }

    /**
     * 根据包名查找应用，如果不存在则创建新应用，并更新传入的非空字段。
     *
     * @param packageName 应用包名
     * @param focusWhiteList 是否加入专注白名单，可选
     * @param alwaysAllowed 是否始终允许，可选
     * @param notRecord 是否不记录，可选
     * @param limit 限制时间，可选
     * @param limitNotify 应用限制时触发通知，可选
     * @param limitPauseMillis 限制暂停时长，可选
     * @param limitPauseDate 限制暂停日期，可选
     * @param label 应用标签，可选
     * @return 找到或新建的应用
     */
    fun upsertApp(
        r: Realm, packageName: String,
        focusWhiteList: Boolean? = null,
        alwaysAllowed: Boolean? = null,
        notRecord: Boolean? = null,
        limit: Long? = null,
        limitNotify: String? = null,
        limitPauseMillis: Long? = null,
        limitPauseDate: Date? = null,
        label: String? = null,
    ): App {
        // 使用传入的r
        val app = findApp(packageName = packageName, realm = r) ?: run {
            // When no row exists, a new App is built with only a label and the package name, and
            // the label uses the same empty-string fallback as createApp.
            val localLabel = try {
                val packageManager = PageManager.application.packageManager
                val info = packageManager.getApplicationInfo(packageName, PackageManager.GET_META_DATA)
                packageManager.getApplicationLabel(info).toString()
            } catch (e: PackageManager.NameNotFoundException) {
                ""
            }
            App(localLabel, packageName)
        }
        Logger.log("updateApp", "1")
        // The transaction opens before the field writes because a found App is a managed Realm
        // object, and Realm allows changes to one only inside a transaction.
        r.beginTransaction()
        Logger.log("showAppLimitDialog", "2")

        // A null argument leaves the stored value as it is, so callers pass only the fields they
        // change.
        if (focusWhiteList != null) app.focusWhiteList = focusWhiteList
        if (alwaysAllowed != null) app.alwaysAllowed = alwaysAllowed
        if (notRecord != null) app.notRecord = notRecord
        if (limit != null) app.limit = limit
        if (limitNotify != null) app.limitNotify = limitNotify
        if (limitPauseMillis != null) app.limitPauseMillis = limitPauseMillis
        if (limitPauseDate != null) app.limitPauseDate = limitPauseDate
        if (label != null) app.label = label

        r.insertOrUpdate(app)
        r.commitTransaction()
        // For a new app this is the object built above, not a managed copy, because insertOrUpdate
        // returns nothing.
        return app
    }

    /**
     * 更新拾取记录的结束时间。
     * 仅当开始时间早于给定时间时才更新结束时间。
     *
     * @param date 用于更新事件结束时间的时间戳。
     * @param pickup 要更新的拾取事件。
     * @param realm Realm 数据库实例，用于数据库操作。
     */
    fun updatePickupEnd(
        date: Date,
        pickup: SessionDraft,
        realm: Realm,
    ) {
        val updatedEndBySystem: Boolean? = null
        Logger.logPickup("updatePickupEnd, date:$date, pickupId:${pickup.id}")
        if (updatedEndBySystem == true && pickup.isArchived) {
            Logger.logPickup("updatedEndBySystem == true, return")
            return
        }
        // 使用传入的realm
        realm.beginTransaction()

        // end is set only when date is strictly after start. With start 10:00, a date of 10:05
        // sets end to 10:05, while 9:59 or 10:00 leaves end unchanged and the transaction commits
        // with no change.
        if (pickup.start < date) {
            pickup.end = date
        }
        realm.commitTransaction()
    }

    /**
     * 暂停应用限制
     *
     * @param pausesUntilMillis 暂停时长（毫秒）
     * @param limitPauseDate 暂停日期
     * @param pkgName 应用包名
     * @return 更新后的应用
     */
    fun pauseAppLimit(
        pausesUntilMillis: Long,
        limitPauseDate: Date,
        pkgName: String,
        realm: Realm
    ): App {
        // Only the two pause fields are written; the limit, notify text and flags keep their
        // stored values.
        return upsertApp(
            r = realm,
            packageName = pkgName,
            limitPauseMillis = pausesUntilMillis,
            limitPauseDate = limitPauseDate
        )
    }

    fun setAlwaysAllowed(allowed: Boolean, pkgName: String, realm: Realm) {
        // The event is posted after upsertApp has committed, and it carries the updated App.
        EventBus.getDefault().post(AppEvent(upsertApp(r = realm, packageName = pkgName, alwaysAllowed = allowed)))
    }

    fun setLimitNotify(limit: Long, limitNotify: String, pkgName: String, realm: Realm): App {
        val app1 = upsertApp(r = realm, packageName = pkgName, limit = limit, limitNotify = limitNotify)
        // The event's third argument is always an empty string here.
        val evt = PackageFragmentEvent(limit, app1.packageName, "")

        EventBus.getDefault().post(evt)
        return app1
    }

    fun setNotRecord(notRecord: Boolean, pkgName: String, realm: Realm) {
        upsertApp(r = realm, packageName = pkgName, notRecord = notRecord)
        // When the handler is null the message is skipped, but the EventBus event is still posted.
        DataManager.instance.handler?.sendEmptyMessage(2)
        EventBus.getDefault().post(AppNotRecordEvent())
    }
}
