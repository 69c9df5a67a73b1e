package tech.solviria.offscreen_android.utils.database

import android.content.Context
import androidx.room.Room
import androidx.room.RoomDatabase
import app.database.adapters.EntitlementDao
import app.database.adapters.ProStatusDao
import app.database.adapters.SkuDetailsDao
import app.database.adapters.UserDao

/**
 * The Room database of the account and billing state; Room builds BillingDatabase_Impl for it.
 */
abstract class BillingDatabase : RoomDatabase() {

    abstract val augmentedSkuDao: EntitlementDao

    abstract val proStatusDao: ProStatusDao

    abstract val userDao: SkuDetailsDao

    abstract val membershipDao: UserDao

    companion object {
        @Volatile
        var instance: BillingDatabase? = null

        /** One database for the process, opened on first use. */
        fun getInstance(context: Context): BillingDatabase = instance ?: synchronized(this) {
            instance ?: Room.databaseBuilder(context.applicationContext, BillingDatabase::class.java, "billing.db").build()
                .also { instance = it }
        }
    }
}
