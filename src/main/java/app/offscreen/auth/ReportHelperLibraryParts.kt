/*
 * Gathers members whose behaviour is chosen by the type code given to the constructor: isSupported
 * reads one of two flags, log writes to the debug log, and getOaid looks up a device id. getOaid
 * takes one of two routes. Type 5 reflects into ActivityThread.currentApplication, checks
 * OpenIdManager support, then serves the id from the manager's CachedValue or refreshes that cache
 * through a content provider query. Every other type asks IdentifierClient and, when it has no id
 * yet, registers a content observer on the OAID URI. Both routes return null when context is null
 * or no id is found.
 */
package app.offscreen.auth

// The parts of ReportHelper copied from library internals: the measurement flags (isSupported),
// the device-id (OAID) lookups of several phone makers' SDKs (getOaid), and the report source and
// callback members beside them. They reach unserved SDKs and lost library names, so they stand
// apart here, out of the build (left-out.txt, README). The class header these members belonged to:
// class ReportHelper(@JvmField val type: Int) : ReportSource, ReportCallback, ReportListener, IdProvider, IFillFormatter {

import android.content.Context
import android.database.Cursor
import android.net.Uri
import android.util.Log
import androidx.room.Room
import com.google.android.gms.internal.measurement.H3_2
import com.google.android.gms.internal.measurement.J3_2
import com.google.android.gms.internal.measurement.K3_2
import com.google.android.gms.internal.measurement.h3_2
import com.google.android.gms.internal.measurement.i3_2
import com.google.android.gms.internal.measurement.k3
import com.solviria.offscreen.data.db.module.Daily
import com.solviria.offscreen.data.module.DailyReport
import com.solviria.offscreen.newStatistic.IHasDateStatisticItemData
import com.solviria.offscreen.newStatistic.INewStatisticView.BlockItemData
import com.solviria.offscreen.newStatistic.INewStatisticView.BlockListData
import cache.CachedValue
import callback.ReportCallback
import com.github.mikephil.charting.data.LineDataSet
import com.github.mikephil.charting.formatter.IFillFormatter
import com.github.mikephil.charting.interfaces.dataprovider.LineDataProvider
import app.core.ResourceUtils
import app.data.DataManager
import flyme.OpenIdManager
import app.home.HomeDailyData
import app.home.HomePresenter
import listener.ReportListener
import openid.OpenIdHelper
import app.pro.ProState
import provider.IdProvider
import app.res2.StringResources
import utils.formatDuration
import utils.intersectRanges
import utils.minusDays
import utils.minusMonths
import utils.minusWeeks
import utils.minusYears
import utils.noon
import utils.sizeOf
import utils.splitDuration
import utils.startOfYear
import vivoid.IdentifierClient
import vivoid.IdentifierObserver
import io.realm.Realm
import java.io.File
import java.util.AbstractList
import java.util.Date
import java.util.concurrent.TimeUnit
import tech.solviria.offscreen_android.utils.database.BillingDatabase

/**
 * type is fixed at construction. isSupported branches on 0 versus any other value, and getOaid
 * branches on 5 versus any other value.
 */
class ReportHelperLibraryParts(@JvmField val type: Int) {
    /**
     * Returns the Boolean that the selected flag supplier yields, boxed as Any: type 0 uses the
     * first supplier, and any other type uses the second.
     */
    override fun isSupported(): Any {
        return when (type) {
            0 -> {
                H3_2.b.get() as K3_2 as J3_2
                J3_2.a.a() as Boolean
            }
            else -> {
                i3_2.b.get() as h3_2 as k3
                k3.a.a() as Boolean
            }
        }
    }

    /**
     * Reports every file as unsupported, whatever is passed.
     */
    override fun isFileSupported(file: File): Boolean {
        return false
    }

    override fun log(message: String) {
        Log.d("APP_API", message)
    }

    /**
     * oaid starts as null and is assigned only on a path that yields an id, so every unsupported
     * or failing branch falls through to return null.
     */
    override fun getOaid(context: Context?): String? {
        var oaid: String? = null
        when (type) {
            5 -> {
                if (context != null) {
                    // The application is resolved only to test support. If reflection fails, the
                    // error is logged and the result becomes null, which skips the whole lookup.
                    val application: Context? = try {
                        // The reflected Method is cached in OpenIdHelper, so only the first call
                        // pays for Class.forName and getMethod; setAccessible runs once, right
                        // after caching.
                        if (OpenIdHelper.currentApplicationMethod == null) {
                            val method = Class.forName("android.app.ActivityThread")
                                .getMethod("currentApplication")
                            OpenIdHelper.currentApplicationMethod = method
                            method.isAccessible = true
                        }
                        OpenIdHelper.currentApplicationMethod?.invoke(null) as Context?
                    } catch (e: Exception) {
                        Log.e("OpenIdHelper", "ActivityThread:currentApplication --> $e")
                        null
                    }
                    // This support check uses the reflected application without a forced query.
                    // Every later check uses context.applicationContext instead.
                    if (application != null && OpenIdManager.getInstance().isSupported(application, false)) {
                        val manager = OpenIdManager.getInstance()
                        val applicationContext = context.applicationContext
                        // With no cache object there is nowhere to hold the id or its expiry, so
                        // the method returns null.
                        val cache = manager.oaidCache as CachedValue?
                        if (cache != null) {
                            // expireTime is compared with wall-clock milliseconds. For example, an
                            // expireTime one second ahead of now returns the stored value without
                            // touching the provider.
                            if (cache.expireTime > System.currentTimeMillis()) {
                                // Cached id has not expired yet
                                oaid = cache.value as String?
                            } else if (manager.isSupported(applicationContext, true)) {
                                // The cache has expired, so the provider is queried, but only
                                // after a forced support check (second argument true) passes;
                                // cache.queryArg goes in as the single selection argument.
                                val uri = Uri.parse("content://com.meizu.flyme.openidsdk/")
                                var cursor: Cursor? = null
                                try {
                                    cursor = applicationContext.contentResolver.query(
                                        uri, null, null,
                                        arrayOf(cache.queryArg as String?), null
                                    )
                                    if (cursor != null) {
                                        // parseCursor yields a value, an expiry and a status code.
                                        // The value and expiry are written back into the cache
                                        // before the code is checked, so even a failing answer
                                        // replaces the cached entry.
                                        val result = OpenIdManager.parseCursor(cursor)
                                        oaid = result.value as String?
                                        cache.value = oaid
                                        cache.expireTime = result.expireTime
                                        // Any code other than 1000 makes the manager invalidate
                                        // its state for the application context.
                                        if (result.code != 1000) {
                                            manager.invalidate(applicationContext)
                                            if (!manager.isSupported(applicationContext, false)) {
                                                val supported = manager.isSupported(applicationContext, true)
                                                "not support, forceQuery isSupported: $supported"
                                            }
                                        }
                                    } else if (manager.isSupported(applicationContext, false)) {
                                        val supported = manager.isSupported(applicationContext, true)
                                        "forceQuery isSupported : $supported"
                                    }
                                } catch (e: Exception) {
                                    // Query failures are swallowed. oaid keeps whatever it held
                                    // when the exception hit, and the finally block still closes
                                    // the cursor.
                                    e.message
                                } finally {
                                    cursor?.close()
                                }
                            }
                        }
                    }
                }
            }
            else -> {
                if (context != null) {
                    // getInstance(context) runs before each read of IdentifierClient.isSupported;
                    // its return value is not used, and the fields read afterwards are static.
                    IdentifierClient.getInstance(context)
                    if (IdentifierClient.isSupported) {
                        IdentifierClient.getInstance(context)
                        if (IdentifierClient.isSupported) {
                            oaid = IdentifierClient.oaid
                            // No id yet: queryId(0) requests one. The observer on the OAID content
                            // URI is registered only while oaidObserver is null, so repeated calls
                            // do not stack observers.
                            if (oaid == null) {
                                IdentifierClient.queryId(0)
                                if (IdentifierClient.oaidObserver == null) {
                                    val appContext = IdentifierClient.appContext
                                    IdentifierClient.oaidObserver = IdentifierObserver(IdentifierClient.clientInstance, 0)
                                    appContext.contentResolver.registerContentObserver(
                                        Uri.parse("content://com.vivo.vms.IdProvider/IdentifierId/OAID"),
                                        true,
                                        IdentifierClient.oaidObserver
                                    )
                                }
                                // oaid is read again after the query. It can still be null, and
                                // then the caller gets null.
                                oaid = IdentifierClient.oaid
                            }
                        }
                    }
                }
            }
        }
        return oaid
    }

}
