package account

import android.app.Application
import android.content.SharedPreferences
import app.network2.AuthRepository
import tech.solviria.offscreen_android.utils.database.BillingDatabase
import u6.E_2
import u6.N_2

class AccountManager(
    val application: Application
) {
    private var client: AuthRepository? = null
    private var billingDatabase: BillingDatabase? = null

    /**
     * Each lazy runs its initializer once, on first access, under lazy's default synchronized
     * mode; the index given to CacheQueryFunction picks which value is built.
     */
    private val prefsLazy: Lazy<SharedPreferences> = lazy(CacheQueryFunction(this, 0))

    private val billingLazy: Lazy<BillingDatabase?> = lazy(CacheQueryFunction(this, 1))

    private val syncLazy: Lazy<AuthRepository?> = lazy(CacheQueryFunction(this, 2))

    fun login(phone: String, token: String) {
        E_2.i(
            E_2.a(N_2.b + E_2.b()), CreateUserTask(phone, token, this, null)
        )
    }

    fun refresh() {
        E_2.i(
            E_2.a(N_2.b + E_2.b()), FetchMembershipTask(
                this, null
            )
        )
    }

    companion object {
        @Volatile
        private var instance: AccountManager? = null

        /**
         * JvmStatic lets Java callers use AccountManager.syncAccount(n) directly, without going
         * through the companion.
         */
        @JvmStatic
        fun syncAccount(n: AccountManager) {
            E_2.i(
                E_2.a(N_2.b + E_2.b()),
                SyncProStatusDisabled(
                    n, null
                )
            )
        }
    }
}
