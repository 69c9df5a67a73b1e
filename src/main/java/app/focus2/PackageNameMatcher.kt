/*
 * Acts as a one-argument function whose argument type depends on kind, so callers must pass a
 * Realm, a String or a Pair to match, or the cast throws ClassCastException.
 */
package app.focus2

import app.focus.AppRealmHelper
import io.realm.Realm

// kind 为 0 时更新应用记录，为 1 时比较包名字符串，其余比较 Pair 的第一个元素
class PackageNameMatcher(private val pkgName: String, private val kind: Int) : (Any?) -> Any? {
    override fun invoke(p1: Any?): Any? {
        when (kind) {
            0 -> {
                val realm = p1 as Realm
                return AppRealmHelper.upsertApp(realm, pkgName, true)
            }
            1 -> {
                return (p1 as String?) == pkgName
            }
            else -> {
                val pair = p1 as kotlin.Pair<*, *>
                return pair.first == pkgName
            }
        }
    }
}
