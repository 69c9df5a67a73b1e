package account

import F0.s_2
import app.netutil.ServiceCallable
import tech.solviria.offscreen_android.utils.database.BillingDatabase

/**
 * Returns a LiveData over one table, picked by queryType: 0 watches user_table, 1 watches
 * augmented_sku_details, and any other value watches pro_status_table.
 */
internal class CacheQueryFunction(
    private val cache: AccountManager,
    private val queryType: Int
) : () -> Any? {
    override fun invoke(): Any? {
        return when (queryType) {
            0 -> {
                // The lateinit database is opened on first use
                val database = try {
                    // Reading the lateinit property before assignment throws, which is what
                    // triggers the open below.
                    cache.localCacheBillingClient
                } catch (e: UninitializedPropertyAccessException) {
                    cache.localCacheBillingClient =
                        BillingDatabase.getInstance(cache.application)
                    cache.localCacheBillingClient
                }
                val dao = database.membershipDao
                val query = s_2.b(0, "SELECT * FROM user_table LIMIT 1")
                // The LiveData reruns the query whenever a listed table is invalidated, so each
                // table name must match the table its query reads.
                dao.database.invalidationTracker.createLiveData(
                    arrayOf("user_table"),
                    ServiceCallable(9, dao, query)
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
                val query = s_2.b(0, "SELECT * FROM augmented_sku_details")
                dao.database.invalidationTracker.createLiveData(
                    arrayOf("augmented_sku_details"),
                    ServiceCallable(7, dao, query)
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
                val query = s_2.b(0, "SELECT * FROM pro_status_table LIMIT 1")
                dao.database.invalidationTracker.createLiveData(
                    arrayOf("pro_status_table"),
                    ServiceCallable(8, dao, query)
                )
            }
        }
    }
}
