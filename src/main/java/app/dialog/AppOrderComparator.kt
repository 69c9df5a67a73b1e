package app.dialog

import android.text.TextUtils
import app.statistic.model.AppScreenTime
import com.solviria.offscreen.data.db.module.App
// The app picker's rows.
import app.dialog.ApplicationItem as AppListItem
import java.util.Comparator

/**
 * Kind 0 (the app picker's order) needs first to be a List<AppScreenTime>, second a List<App>
 * and AppListItem elements; other kinds throw.
 */
class AppOrderComparator(
    val kind: Int,
    val first: Any?,
    val second: Any?,
) : Comparator<Any> {
    @Suppress("UNCHECKED_CAST")
    override fun compare(o1: Any, o2: Any): Int = when (kind) {
        0 -> {
            // Without a saved order, known apps go first; otherwise apps follow the saved order and unknown ones go last.
            val orderList = first as List<AppScreenTime>
            val apps = second as List<App>
            val item1 = o1 as AppListItem
            // When a package appears twice in orderList, its first position counts; equal indexes
            // compare as 0.
            val index1 = if (orderList.isEmpty()) {
                if (apps.any { it.packageName == item1.applicationInfo.packageName }) {
                    Int.MIN_VALUE
                } else 0
            } else {
                orderList.indexOfFirst {
                    TextUtils.equals(it.pkgName, item1.applicationInfo.packageName)
                }.takeIf { it != -1 } ?: Int.MAX_VALUE
            }
            val item2 = o2 as AppListItem
            val index2 = if (orderList.isEmpty()) {
                if (apps.any { it.packageName == item2.applicationInfo.packageName }) {
                    Int.MIN_VALUE
                } else 0
            } else {
                orderList.indexOfFirst {
                    TextUtils.equals(it.pkgName, item2.applicationInfo.packageName)
                }.takeIf { it != -1 } ?: Int.MAX_VALUE
            }
            compareValues(index1, index2)
        }

        else -> throw IllegalArgumentException("Unknown kind: $kind")
    }
}
