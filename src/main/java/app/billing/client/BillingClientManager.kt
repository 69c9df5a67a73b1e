package app.billing.client

import android.app.Application

/**
 * The store's billing client connection, created once per process under [lock]. No store billing
 * service is reachable here, so it holds no purchases: membership (Pro) comes only from the
 * server's membership sync.
 */
class BillingClientManager(val application: Application) {
    companion object {
        @JvmField
        val lock = Any()

        @JvmField
        var instance: BillingClientManager? = null
    }
}
