/*
 * Gives the app one AccountManager per process through getInstance. Its three LiveData values are
 * each built on first read and then reused. Its login, refresh and syncAccount calls each start a
 * task on a new IO coroutine scope and hand it this manager. The service getter shares one
 * AuthRepository with AuthRepository.instance.
 */
package account

import android.app.Application
import androidx.lifecycle.LiveData
import app.network2.AuthRepository
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import tech.solviria.offscreen_android.utils.database.BillingDatabase

class AccountManager(
    val application: Application
) {
    /**
     * This caches the repository after the first read of service, so later reads skip the lock.
     */
    private var client: AuthRepository? = null
    lateinit var localCacheBillingClient: BillingDatabase

    /**
     * Each lazy passes its own index (0, 1 or 2) to CacheQueryFunction. Its LiveData is built on
     * the first get and reused after that, and the default lazy mode guards this with a lock.
     */
    val prefsLazy: Lazy<LiveData<Any?>> = lazy(CacheQueryFunction(this, 0))

    private val billingLazy: Lazy<LiveData<Any?>> = lazy(CacheQueryFunction(this, 1))

    private val syncLazy: Lazy<LiveData<Any?>> = lazy(CacheQueryFunction(this, 2))

    /** The stored user (User?), the SKU list and the Pro entitlement (PurchaseState?). */
    val currentUser: LiveData<Any?> get() = prefsLazy.value

    val billing: LiveData<Any?> get() = billingLazy.value

    val sub: LiveData<Any?> get() = syncLazy.value

    /** The shared AuthRepository, created under its lock if no screen made it yet. */
    val service: AuthRepository
        get() = client ?: synchronized(AuthRepository.LOCK) {
            AuthRepository.instance ?: AuthRepository(application).also { AuthRepository.instance = it }
        }.also { client = it }

    fun login(phone: String, token: String) {
        // Each call makes a new scope with its own Job, and nothing stores or cancels it, so the
        // task runs on after the caller is gone.
        CoroutineScope(Dispatchers.IO + Job()).launch { CreateUserTask(phone, token, this@AccountManager)() }
    }

    fun refresh() {
        CoroutineScope(Dispatchers.IO + Job()).launch { FetchMembershipTask(this@AccountManager)() }
    }

    companion object {
        @Volatile
        private var instance: AccountManager? = null

        /**
         * The unlocked read of the volatile field serves later calls, and the second check inside
         * the lock stops two threads from each building a manager.
         */
        fun getInstance(application: Application): AccountManager = instance ?: synchronized(this) {
            instance ?: AccountManager(application).also { instance = it }
        }

        @JvmStatic
        fun syncAccount(n: AccountManager) {
            CoroutineScope(Dispatchers.IO + Job()).launch { SyncProStatusDisabled(n)() }
        }
    }
}
