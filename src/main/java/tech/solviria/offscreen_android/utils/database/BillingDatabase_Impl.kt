package tech.solviria.offscreen_android.utils.database

import F0.b_2
import F0.l_2
import F0.r_2
import app.database.adapters.ChooseEmojiBinding
import app.database.adapters.MultiHolder
import app.database.adapters.ProStatusDao
import app.database.adapters.TaggedHolder
import app.offscreen.auth.SessionHandler
import java.util.Collections
import java.util.HashMap
import java.util.HashSet

class BillingDatabase_Impl : BillingDatabase() {
    @Volatile
    var augmentedSkuDao: MultiHolder? = null
    @Volatile
    var userDao: TaggedHolder? = null
    @Volatile
    var proStatusDao: ProStatusDao? = null
    @Volatile
    var membershipDao: ChooseEmojiBinding? = null

    /**
     * No auto migrations are defined, so the supplied specs are ignored.
     */
    override fun getAutoMigrations(autoMigrationSpecs: LinkedHashMap<Class<*>, Any?>): List<Any?> {
        return mutableListOf()
    }

    override fun getAutoMigrationSpecs(): MutableSet<Class<*>?> {
        return HashSet()
    }

    /**
     * Each DAO maps to an empty list, so none of them requires a type converter.
     */
    override fun getRequiredTypeConverters(): Map<Class<out Any?>?, List<Class<out Any?>?>?> {
        val ret = HashMap<Class<out Any?>?, List<Class<out Any?>?>?>()
        ret.put(MultiHolder::class.java, Collections.emptyList())
        ret.put(TaggedHolder::class.java, Collections.emptyList())
        ret.put(ProStatusDao::class.java, Collections.emptyList())
        ret.put(ChooseEmojiBinding::class.java, Collections.emptyList())
        return ret
    }

    override fun createInvalidationTracker(): l_2 {
        // No shadow tables or views are mapped. Changes are tracked for these four named tables
        // only.
        val shadowTablesMap = HashMap<String, String>(0)
        val viewTables = HashMap<String, MutableSet<String?>?>(0)
        return l_2(this, shadowTablesMap, viewTables, "augmented_sku_details", "pro_status_table", "membership_table", "user_table")
    }

    override fun createOpenHelper(config: b_2): I0.c_2 {
        val _openCallback = r_2(config, SessionHandler(this, 21))
        val _sqliteConfig = TaggedHolder(config.a, config.b, _openCallback)
        return config.c.i(_sqliteConfig)
    }

    /**
     * The volatile read skips the lock once the DAO exists. The second check under the lock keeps
     * two threads from each building an instance.
     */
    override fun getAugmentedSkuDao(): MultiHolder {
        if (augmentedSkuDao != null) {
            return augmentedSkuDao!!
        }
        synchronized(this) {
            if (augmentedSkuDao == null) {
                augmentedSkuDao = MultiHolder(this)
            }
            return augmentedSkuDao!!
        }
    }

    /**
     * This uses the same lock as the other DAO getters, so the first creation of any DAO waits on
     * the rest.
     */
    override fun getProStatusDao(): ProStatusDao {
        if (proStatusDao != null) {
            return proStatusDao!!
        }
        synchronized(this) {
            if (proStatusDao == null) {
                proStatusDao = ProStatusDao(this)
            }
            return proStatusDao!!
        }
    }

    override fun getUserDao(): TaggedHolder {
        if (userDao != null) {
            return userDao!!
        }
        synchronized(this) {
            if (userDao == null) {
                userDao = TaggedHolder(this)
            }
            return userDao!!
        }
    }

    override fun getMembershipDao(): ChooseEmojiBinding {
        if (membershipDao != null) {
            return membershipDao!!
        }
        synchronized(this) {
            if (membershipDao == null) {
                membershipDao = ChooseEmojiBinding(this)
            }
            return membershipDao!!
        }
    }
}
