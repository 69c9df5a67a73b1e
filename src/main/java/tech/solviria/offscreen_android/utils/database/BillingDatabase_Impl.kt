/*
 * Defines the four-table SQLite schema behind the billing database and hands out one lazily built
 * instance of each DAO. Room opens the file through the helper from createOpenHelper. On a new
 * file it runs createTables. On open it compares the stored identity hash, and validateSchema
 * checks that the live tables have the expected shape. onOpen then attaches the connection to the
 * invalidation tracker. TABLES, the tracker's table names, the CREATE statements, the expected
 * TableInfo values, the hash and version 1 all describe the same schema, so they must change
 * together.
 */
package tech.solviria.offscreen_android.utils.database

import androidx.room.DatabaseConfiguration
import androidx.room.InvalidationTracker
import androidx.room.RoomOpenHelper
import androidx.room.migration.AutoMigrationSpec
import androidx.room.migration.Migration
import androidx.room.util.TableInfo
import androidx.sqlite.db.SupportSQLiteDatabase
import androidx.sqlite.db.SupportSQLiteOpenHelper
import app.database.adapters.EntitlementDao
import app.database.adapters.ProStatusDao
import app.database.adapters.SkuDetailsDao
import app.database.adapters.UserDao
import java.util.Collections
import java.util.HashMap
import java.util.HashSet

class BillingDatabase_Impl : BillingDatabase() {
    @Volatile
    var _augmentedSkuDao: EntitlementDao? = null
    /**
     * Backs the userDao property, which is typed SkuDetailsDao; each field is named after its
     * property, not its DAO type.
     */
    @Volatile
    var _userDao: SkuDetailsDao? = null
    @Volatile
    var _proStatusDao: ProStatusDao? = null
    @Volatile
    var _membershipDao: UserDao? = null

    /**
     * Returns an empty list, so no schema change is applied automatically between versions.
     */
    override fun getAutoMigrations(autoMigrationSpecs: Map<Class<out AutoMigrationSpec>, AutoMigrationSpec>): List<Migration> {
        return mutableListOf()
    }

    override fun getRequiredAutoMigrationSpecs(): MutableSet<Class<out AutoMigrationSpec>> {
        return HashSet()
    }

    /**
     * Maps every DAO to an empty list, meaning none of them needs a type converter class supplied
     * to Room.
     */
    override fun getRequiredTypeConverters(): Map<Class<*>, List<Class<*>>> {
        val ret = HashMap<Class<*>, List<Class<*>>>()
        ret.put(EntitlementDao::class.java, Collections.emptyList())
        ret.put(SkuDetailsDao::class.java, Collections.emptyList())
        ret.put(ProStatusDao::class.java, Collections.emptyList())
        ret.put(UserDao::class.java, Collections.emptyList())
        return ret
    }

    override fun createInvalidationTracker(): InvalidationTracker {
        // Both maps are empty because the schema has no shadow tables and no views; the four names
        // passed next are the tables whose writes notify observers.
        val shadowTablesMap = HashMap<String, String>(0)
        val viewTables = HashMap<String, Set<String>>(0)
        return InvalidationTracker(this, shadowTablesMap, viewTables, "augmented_sku_details", "pro_status_table", "membership_table", "user_table")
    }

    override fun createOpenHelper(config: DatabaseConfiguration): SupportSQLiteOpenHelper {
        // Version 1 and the hash string must match what createTables writes into
        // room_master_table; a file whose stored hash differs is rejected when opened.
        val _openCallback = RoomOpenHelper(config, object : RoomOpenHelper.Delegate(1) {
            override fun createAllTables(db: SupportSQLiteDatabase) = createTables(db)

            // Drops only the names in TABLES, so room_master_table stays in place.
            override fun dropAllTables(db: SupportSQLiteDatabase) {
                for (table in TABLES) db.execSQL("DROP TABLE IF EXISTS `$table`")
            }

            // Nothing extra runs after the tables are first created.
            override fun onCreate(db: SupportSQLiteDatabase) {}

            // Keeps the open connection in mDatabase and starts the invalidation tracker on it, so
            // observed queries learn of later writes.
            override fun onOpen(db: SupportSQLiteDatabase) {
                mDatabase = db
                internalInitInvalidationTracker(db)
            }

            override fun onValidateSchema(db: SupportSQLiteDatabase) = validateSchema(db)
        }, "40eaf51c1cf2a35366e7d93a29ff0746")
        // The factory from the builder configuration decides how the file is opened, and the
        // callback above supplies the schema logic.
        val _sqliteConfig = SupportSQLiteOpenHelper.Configuration(config.context, config.name, _openCallback)
        return config.sqliteOpenHelperFactory.create(_sqliteConfig)
    }

    override fun clearAllTables() {
        // Deletes rows but keeps the tables and room_master_table. Inside one transaction, a
        // failure partway rolls back, so the tables are either all emptied or left unchanged.
        val db = openHelper.writableDatabase
        runInTransaction { for (table in TABLES) db.execSQL("DELETE FROM `$table`") }
    }

    /**
     * Double-checked lazy build: the unlocked read serves later calls, and the second check inside
     * synchronized(this) stops two threads that both saw null from making two DAOs; the other
     * three getters repeat this.
     */
    override val augmentedSkuDao: EntitlementDao get() {
        if (_augmentedSkuDao != null) {
            return _augmentedSkuDao!!
        }
        synchronized(this) {
            if (_augmentedSkuDao == null) {
                _augmentedSkuDao = EntitlementDao(this)
            }
            return _augmentedSkuDao!!
        }
    }

    override val proStatusDao: ProStatusDao get() {
        if (_proStatusDao != null) {
            return _proStatusDao!!
        }
        synchronized(this) {
            if (_proStatusDao == null) {
                _proStatusDao = ProStatusDao(this)
            }
            return _proStatusDao!!
        }
    }

    override val userDao: SkuDetailsDao get() {
        if (_userDao != null) {
            return _userDao!!
        }
        synchronized(this) {
            if (_userDao == null) {
                _userDao = SkuDetailsDao(this)
            }
            return _userDao!!
        }
    }

    override val membershipDao: UserDao get() {
        if (_membershipDao != null) {
            return _membershipDao!!
        }
        synchronized(this) {
            if (_membershipDao == null) {
                _membershipDao = UserDao(this)
            }
            return _membershipDao!!
        }
    }

    companion object {
        /**
         * Both dropAllTables and clearAllTables loop over this array, so a new table must be
         * listed here as well.
         */
        val TABLES = arrayOf("augmented_sku_details", "pro_status_table", "membership_table", "user_table")

        /**
         * 创建表
         */
        @JvmStatic
        fun createTables(db: SupportSQLiteDatabase) {
            // Rows are keyed by sku, so a second insert with the same sku conflicts with the
            // existing row; the text columns without NOT NULL accept null.
            db.execSQL("CREATE TABLE IF NOT EXISTS `augmented_sku_details` (`canPurchase` INTEGER NOT NULL, `sku` TEXT NOT NULL, `type` TEXT, `price` TEXT, `title` TEXT, `description` TEXT, `originalJson` TEXT, PRIMARY KEY(`sku`))")
            db.execSQL("CREATE TABLE IF NOT EXISTS `pro_status_table` (`isPro` INTEGER NOT NULL, `id` INTEGER NOT NULL, PRIMARY KEY(`id`))")
            // The primary key is createdAt, not id, so two memberships are separate rows only when
            // their createdAt values differ.
            db.execSQL("CREATE TABLE IF NOT EXISTS `membership_table` (`createdAt` INTEGER NOT NULL, `updatedAt` INTEGER NOT NULL, `id` INTEGER NOT NULL, `type` TEXT NOT NULL, `startDate` INTEGER NOT NULL, `endDate` INTEGER NOT NULL, PRIMARY KEY(`createdAt`))")
            // Keyed by phone, so each phone number holds at most one token row.
            db.execSQL("CREATE TABLE IF NOT EXISTS `user_table` (`phone` TEXT NOT NULL, `token` TEXT NOT NULL, PRIMARY KEY(`phone`))")
            db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)")
            // INSERT OR REPLACE keeps a single row at the fixed id, so running this again
            // overwrites the hash instead of adding a row.
            db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, '40eaf51c1cf2a35366e7d93a29ff0746')")
        }

        /**
         * Checks the tables one at a time against their expected TableInfo and returns at the
         * first mismatch with the expected and found shapes; only when all four match is the
         * result valid.
         */
        @JvmStatic
        fun validateSchema(db: SupportSQLiteDatabase): RoomOpenHelper.ValidationResult {
            val `_columnsAugmentedSKUTable` = HashMap<String, TableInfo.Column>(7)
            // Arguments are name, SQL type, not-null flag, primary key position (0 when outside
            // the key), default value and origin; sku has position 1 to match PRIMARY KEY(`sku`).
            `_columnsAugmentedSKUTable`["canPurchase"] = TableInfo.Column("canPurchase", "INTEGER", true, 0, null, 1)
            `_columnsAugmentedSKUTable`["sku"] = TableInfo.Column("sku", "TEXT", true, 1, null, 1)
            `_columnsAugmentedSKUTable`["type"] = TableInfo.Column("type", "TEXT", false, 0, null, 1)
            `_columnsAugmentedSKUTable`["price"] = TableInfo.Column("price", "TEXT", false, 0, null, 1)
            `_columnsAugmentedSKUTable`["title"] = TableInfo.Column("title", "TEXT", false, 0, null, 1)
            `_columnsAugmentedSKUTable`["description"] = TableInfo.Column("description", "TEXT", false, 0, null, 1)
            `_columnsAugmentedSKUTable`["originalJson"] = TableInfo.Column("originalJson", "TEXT", false, 0, null, 1)

            val `_foreignKeysAugmentedSKUTable` = HashSet<TableInfo.ForeignKey>(0)
            val `_indicesAugmentedSKUTable` = HashSet<TableInfo.Index>(0)
            val `_infoAugmentedSKUTable` = TableInfo("augmented_sku_details", `_columnsAugmentedSKUTable`, `_foreignKeysAugmentedSKUTable`, `_indicesAugmentedSKUTable`)
            // Reads the live table's columns, foreign keys and indices; a missing column or a
            // changed type makes the two TableInfo values unequal.
            val `_existingAugmentedSKUTable` = TableInfo.read(db, "augmented_sku_details")
            if (!`_infoAugmentedSKUTable`.equals(`_existingAugmentedSKUTable`)) {
                return RoomOpenHelper.ValidationResult(false, "augmented_sku_details(tech.solviria.offscreen_android.utils.database.model.AugmentedSkuDetails).\n" + " Expected:\n" + `_infoAugmentedSKUTable` + "\n" + " Found:\n" + `_existingAugmentedSKUTable`)
            }
            val `_columnsProStatusTable` = HashMap<String, TableInfo.Column>(2)
            `_columnsProStatusTable`["isPro"] = TableInfo.Column("isPro", "INTEGER", true, 0, null, 1)
            `_columnsProStatusTable`["id"] = TableInfo.Column("id", "INTEGER", true, 1, null, 1)

            val `_foreignKeysProStatusTable` = HashSet<TableInfo.ForeignKey>(0)
            val `_indicesProStatusTable` = HashSet<TableInfo.Index>(0)
            val `_infoProStatusTable` = TableInfo("pro_status_table", `_columnsProStatusTable`, `_foreignKeysProStatusTable`, `_indicesProStatusTable`)
            val `_existingProStatusTable` = TableInfo.read(db, "pro_status_table")
            if (!`_infoProStatusTable`.equals(`_existingProStatusTable`)) {
                return RoomOpenHelper.ValidationResult(false, "pro_status_table(tech.solviria.offscreen_android.utils.database.ProStatus).\n" + " Expected:\n" + `_infoProStatusTable` + "\n" + " Found:\n" + `_existingProStatusTable`)
            }
            val `_columnsMembershipTable` = HashMap<String, TableInfo.Column>(6)
            `_columnsMembershipTable`["createdAt"] = TableInfo.Column("createdAt", "INTEGER", true, 1, null, 1)
            `_columnsMembershipTable`["updatedAt"] = TableInfo.Column("updatedAt", "INTEGER", true, 0, null, 1)
            `_columnsMembershipTable`["id"] = TableInfo.Column("id", "INTEGER", true, 0, null, 1)
            `_columnsMembershipTable`["type"] = TableInfo.Column("type", "TEXT", true, 0, null, 1)
            `_columnsMembershipTable`["startDate"] = TableInfo.Column("startDate", "INTEGER", true, 0, null, 1)
            `_columnsMembershipTable`["endDate"] = TableInfo.Column("endDate", "INTEGER", true, 0, null, 1)

            val `_foreignKeysMembershipTable` = HashSet<TableInfo.ForeignKey>(0)
            val `_indicesMembershipTable` = HashSet<TableInfo.Index>(0)
            val `_infoMembershipTable` = TableInfo("membership_table", `_columnsMembershipTable`, `_foreignKeysMembershipTable`, `_indicesMembershipTable`)
            val `_existingMembershipTable` = TableInfo.read(db, "membership_table")
            if (!`_infoMembershipTable`.equals(`_existingMembershipTable`)) {
                return RoomOpenHelper.ValidationResult(false, "membership_table(tech.solviria.offscreen_android.utils.database.model.Membership).\n" + " Expected:\n" + `_infoMembershipTable` + "\n" + " Found:\n" + `_existingMembershipTable`)
            }
            val `_columnsUserTable` = HashMap<String, TableInfo.Column>(2)
            `_columnsUserTable`["phone"] = TableInfo.Column("phone", "TEXT", true, 1, null, 1)
            `_columnsUserTable`["token"] = TableInfo.Column("token", "TEXT", true, 0, null, 1)

            val `_foreignKeysUserTable` = HashSet<TableInfo.ForeignKey>(0)
            val `_indicesUserTable` = HashSet<TableInfo.Index>(0)
            val `_infoUserTable` = TableInfo("user_table", `_columnsUserTable`, `_foreignKeysUserTable`, `_indicesUserTable`)
            // For example, a user_table holding only phone reads back one column instead of two,
            // so this check returns false and its message names User.
            val `_existingUserTable` = TableInfo.read(db, "user_table")
            if (!`_infoUserTable`.equals(`_existingUserTable`)) {
                return RoomOpenHelper.ValidationResult(false, "user_table(tech.solviria.offscreen_android.utils.database.model.User).\n" + " Expected:\n" + `_infoUserTable` + "\n" + " Found:\n" + `_existingUserTable`)
            }
            return RoomOpenHelper.ValidationResult(true, null)
        }
    }
}
