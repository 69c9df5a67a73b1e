/*
 * A function object that, each time it is invoked, returns a LiveData over one cached table chosen
 * by queryType: 0 reads the first row of user_table, 1 reads every row of augmented_sku_details,
 * and any other value reads the first row of pro_status_table. Every branch gets the database from
 * the shared AccountManager, creating it if needed. It then hands Room's invalidation tracker a
 * Callable that re-runs the query whenever the named table changes.
 */
package account

import androidx.lifecycle.LiveData
import androidx.room.RoomSQLiteQuery
import java.util.concurrent.Callable
import tech.solviria.offscreen_android.utils.database.BillingDatabase

internal class CacheQueryFunction(
    private val cache: AccountManager,
    private val queryType: Int
) : () -> LiveData<Any?> {
    override fun invoke(): LiveData<Any?> {
        // Only 0 and 1 are matched, so a queryType such as 5 or -1 falls through to the
        // pro_status_table branch.
        return when (queryType) {
            0 -> {
                // The lateinit database is opened on first use
                val database = try {
                    cache.localCacheBillingClient
                } catch (e: UninitializedPropertyAccessException) {
                    // The instance is stored back on the shared cache, so later tasks that read
                    // localCacheBillingClient directly find it set.
                    cache.localCacheBillingClient =
                        BillingDatabase.getInstance(cache.application)
                    cache.localCacheBillingClient
                }
                val dao = database.membershipDao
                // The 0 is the count of bind arguments, as the SQL has no placeholders, and LIMIT
                // 1 caps the result at one row.
                val query = RoomSQLiteQuery.acquire("SELECT * FROM user_table LIMIT 1", 0)
                // The table list must name the table the SQL reads, or changes to that table would
                // not refresh the LiveData.
                dao.database.invalidationTracker.createLiveData(
                    arrayOf("user_table"),
                    Callable<Any?> { dao.read(query) }
                )
            }
            1 -> {
                val database = try {
                    cache.localCacheBillingClient
                } catch (e: UninitializedPropertyAccessException) {
                    cache.localCacheBillingClient =
                        BillingDatabase.getInstance(cache.application)
                    cache.localCacheBillingClient
                }
                val dao = database.userDao
                val query = RoomSQLiteQuery.acquire("SELECT * FROM augmented_sku_details", 0)
                dao.database.invalidationTracker.createLiveData(
                    arrayOf("augmented_sku_details"),
                    Callable<Any?> { dao.readAll(query) }
                )
            }
            else -> {
                val database = try {
                    cache.localCacheBillingClient
                } catch (e: UninitializedPropertyAccessException) {
                    cache.localCacheBillingClient =
                        BillingDatabase.getInstance(cache.application)
                    cache.localCacheBillingClient
                }
                val dao = database.augmentedSkuDao
                val query = RoomSQLiteQuery.acquire("SELECT * FROM pro_status_table LIMIT 1", 0)
                dao.database.invalidationTracker.createLiveData(
                    arrayOf("pro_status_table"),
                    Callable<Any?> { dao.read(query) }
                )
            }
        }
    }
}
