package app.billing

import android.content.Context
import app.billing.client.BillingClientManager
import tech.solviria.offscreen_android.utils.database.BillingDatabase

/**
 * The process-wide billing repository that CustomApplication connects at start
 * (startDataSourceConnections): the Room billing database and the store client.
 */
class BillingRepository private constructor(val context: Context) {
    var database: BillingDatabase? = null
    var clientManager: BillingClientManager? = null

    companion object {
        @Volatile
        private var instance: BillingRepository? = null

        @JvmStatic
        fun getInstance(context: Context): BillingRepository = instance ?: synchronized(this) {
            instance ?: BillingRepository(context.applicationContext).also { instance = it }
        }
    }
}
