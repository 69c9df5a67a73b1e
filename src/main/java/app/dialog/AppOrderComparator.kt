package app.dialog

import android.text.TextUtils
import app.compare.ComparisonUtils
import app.guide.GuideBinding
import app.statistic.model.AppScreenTime
import com.google.android.gms.internal.measurement.K1_2
import com.google.android.gms.internal.measurement.k_2
import com.google.android.gms.internal.measurement.o_2
import com.google.android.gms.internal.measurement.u_2
import com.solviria.offscreen.data.db.module.App
import java.util.Arrays
import java.util.Comparator

/**
 * Kind 0 needs first to be a List<AppScreenTime>, second a List<App> and AppListItem elements; any
 * other kind needs o_2 elements and first as k_2 or null.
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
            ComparisonUtils.compareValues(index1, index2)
        }

        else -> {
            o1 as o_2
            o2 as o_2

            // u_2 values sort after every other value and tie with each other.
            if (o1 is u_2) {
                if (o2 !is u_2) 1 else 0
            } else if (o2 !is u_2) {
                // A null first falls back to comparing g(); otherwise second must be a
                // GuideBinding.
                val function = first as k_2?
                if (function == null) {
                    o1.g().compareTo(o2.g())
                } else {
                    val wrapper = function.a(second as GuideBinding, Arrays.asList(o1, o2))
                    K1_2.a(wrapper.p()).toInt()
                }
            } else -1
        }
    }
}
