package tech.solviria.offscreen_android.utils.database

import F0.b_2
import F0.l_2
import F0.y_2
import I0.e_2
import android.database.Cursor
import android.os.CancellationSignal
import android.os.Looper
import app.database.adapters.ChooseEmojiBinding
import app.database.adapters.MultiHolder
import app.database.adapters.ProStatusDao
import app.database.adapters.TaggedHolder
import java.util.Collections
import java.util.concurrent.Executor
import java.util.concurrent.locks.ReentrantReadWriteLock

/**
 * Only calls run on a worker thread pass assertNotMainThread, unless allowMainThreadQueries is set
 * to true.
 */
abstract class BillingDatabase {
    @Volatile
    var supportDatabase: J0.c_2? = null
    lateinit var internalQueryExecutor: Executor
    lateinit var callbacks: y_2
    val readWriteLock: ReentrantReadWriteLock = ReentrantReadWriteLock()
    val transactionContext: ThreadLocal<Any?> = ThreadLocal()
    /**
     * This runs the subclass override inside this constructor, before subclass fields are set, so
     * overrides must not read subclass state.
     */
    val invalidationTracker: l_2 = createInvalidationTracker()
    var allowMainThreadQueries: Boolean = false
    var typeConverters: List<Any?>? = null
    lateinit var internalOpenHelper: I0.c_2
    val conversionCache: MutableMap<Any?, Any?> = mutableMapOf()
    private val backingFieldMap: MutableMap<Any?, Any?> = Collections.synchronizedMap(mutableMapOf())
    val syncedCache: MutableMap<Any?, Any?> = mutableMapOf()

    open fun getRequiredTypeConverters(): Map<Class<out Any?>?, List<Class<out Any?>?>?>? {
        return emptyMap()
    }

    open fun getAutoMigrationSpecs(): Set<Class<*>?> = emptySet()

    open fun getAutoMigrations(autoMigrationSpecs: LinkedHashMap<Class<*>, Any?>): List<Any?> = emptyList()

    abstract fun createInvalidationTracker(): l_2

    abstract fun createOpenHelper(config: b_2): I0.c_2

    abstract fun getAugmentedSkuDao(): MultiHolder

    abstract fun getProStatusDao(): ProStatusDao

    abstract fun getUserDao(): TaggedHolder

    abstract fun getMembershipDao(): ChooseEmojiBinding

    fun getOpenHelper(): I0.c_2 = internalOpenHelper

    fun endTransaction() {
        getOpenHelper().G().T()
    }

    fun closeDatabase() {
        assertNotMainThread()
        assertNotMainThread()
        val database = getOpenHelper().G()
        invalidationTracker.g(database)
        if (database.E()) database.f() else database.b()
    }

    /**
     * Throws IllegalStateException only on the main thread, and never when allowMainThreadQueries
     * is true.
     */
    fun assertNotMainThread() {
        if (allowMainThreadQueries) {
            return
        }
        if (Looper.getMainLooper().thread != Thread.currentThread()) {
            return
        }
        error("Cannot access database on the main thread since it may potentially lock the UI for a long period of time.")
    }

    fun assertNotSuspendingTransaction() {
        // Fails only when G().v() is false while this thread still holds a transaction context.
        if (!getOpenHelper().G().v() && transactionContext.get() != null) {
            error("Cannot access database on a different coroutine context inherited from a suspending transaction.")
        }
    }

    fun queryCursor(query: e_2, signal: CancellationSignal?): Cursor? {
        assertNotMainThread()
        assertNotSuspendingTransaction()
        // A non-null signal selects the cancellable overload. Without one the plain query runs.
        return if (signal != null) getOpenHelper().G().R(query, signal) else getOpenHelper().G().Q(query)
    }

    fun refreshInvalidation() {
        getOpenHelper().G().n()
        // Queuing is skipped while G().v() reports true, even though n() has already run.
        if (!getOpenHelper().G().v()) {
            // Queue the tracker's task only if it is not already queued
            if (invalidationTracker.f.compareAndSet(false, true)) {
                invalidationTracker.a.internalQueryExecutor.execute(invalidationTracker.n)
            }
        }
    }

    companion object {
        var instance: BillingDatabase? = null

        /**
         * Follows the chain of F0.c_2 delegates until one is an instance of clazz. Returns null
         * for a null helper, or when the chain ends without a match.
         */
        fun unwrapOpenHelper(clazz: Class<*>, openHelper: I0.c_2?): Any? {
            if (clazz.isInstance(openHelper)) {
                return openHelper
            }
            if (openHelper is F0.c_2) {
                return unwrapOpenHelper(clazz, openHelper.getDelegate())
            }
            return null
        }
    }
}
