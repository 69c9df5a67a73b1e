/*
 * Fills two references supplied by the caller in one Realm pass: the App that matches the package
 * name, and the first AppUsageDaily row that AppRealmHelper.queryAppUsage returns for today and
 * that single package. Each reference is left null when nothing matches.
 */
package app.focus2

import app.focus.AppRealmHelper
import com.solviria.offscreen.data.db.module.App
import com.solviria.offscreen.data.db.module.AppUsageDaily
import io.realm.Realm
import java.util.Date
import kotlin.jvm.internal.Ref

class LoadAppUsage(private val appRef: Ref.ObjectRef<App?>, private val packageName: String, private val dailyRef: Ref.ObjectRef<AppUsageDaily?>) : Function1<Realm, Unit> {
    override fun invoke(realm: Realm) {
        val appQuery = realm.where(App::class.java)
        appQuery.equalTo("packageName", packageName)
        appRef.element = appQuery.findFirst() as App?
        val today = Date()
        val usageQuery = AppRealmHelper.queryAppUsage(0, today, listOf(packageName), realm, false, false)
        dailyRef.element = usageQuery.firstOrNull() as AppUsageDaily?
    }
}
