package app.offscreen.auth

// The parts of AuthSignClient copied from library internals: a measurement flag (queryFlag), the
// device-id (OAID) services of two phone makers (getOaid), Realm's native query arguments, a
// native library finder, an account singleton copy and a payment SDK's device-security report
// client. They reach unserved SDKs and lost library names and nothing in the app calls them, so
// they stand apart here, out of the build. AuthSignClient keeps the limit lookup, the shared
// instance and the permission callback that the app calls.

import account.AccountManager
import app.database.adapters.MultiHolder
import app.database.adapters.ProStatusDao
import android.app.Application
import android.content.Context
import android.content.Intent
import android.os.Parcel
import android.util.Log
import api.ReportListener
import binding.BlockingServiceConnection
import callback.TransactionCallback
import app.ui.cardview.AppAdapterHolder
import com.alipay.tscenter.biz.rpc.deviceFp.BugTrackMessageService
import com.alipay.tscenter.biz.rpc.report.general.DataReportService
import com.alipay.tscenter.biz.rpc.report.general.model.DataReportRequest
import com.alipay.tscenter.biz.rpc.report.general.model.DataReportResult
import com.google.android.gms.internal.measurement.V2_2
import com.google.android.gms.internal.measurement.W2_2
import com.google.android.gms.internal.measurement.Y2_2
import com.solviria.offscreen.data.db.module.App
import deviceid.IdProvider
import deviceidservice.DeviceIdServiceProxy
import deviceidservice.DeviceIdServiceStub
import feature.LimitCheck
import io.realm.internal.TableQuery
import io.realm.internal.core.NativeRealmAny
import io.realm.internal.objectstore.OsKeyPathMapping
import java.io.Closeable
import java.io.File
import java.io.IOException
import java.util.HashMap
import java.util.HashSet
import java.util.regex.Pattern
import java.util.zip.ZipFile
import log.LogNameProvider
import org.json.JSONException
import org.json.JSONObject
import request.DeviceReportRequest
import result.DeviceReportResult
import app.task2.RealmTask
import text.StringUtils
import app.util5.ActionRunnable

/**
 * The type value picks the id service in getOaid: 4, or any other value.
 */
class AuthSignClient(val type: Int) : ReportSource, TransactionCallback, IdProvider, LimitCheck, ReportListener,
    LogNameProvider {

    override fun queryFlag(): Any {
        W2_2.b.get() as V2_2 as Y2_2
        return Y2_2.b.a() as Boolean
    }


    companion object {

        /**
         * Binds the query arguments to a native query.
         *
         * @param nativeQuery the native query.
         * @param mapping     the mapping of column name -> column key.
         * @param arguments   query arguments.
         */
        @JvmStatic
        fun bindArguments(
            nativeQuery: TableQuery,
            mapping: OsKeyPathMapping,
            queryDescription: String,
            vararg arguments: io.realm.v_2
        ) {
            // Native pointers are stored in the same order as the arguments.
            val nativeRealmAnyArray = LongArray(arguments.size)
            for (i in arguments.indices) {
                try {
                    val operator: io.realm.w_2 = arguments[i].a
                    // The native value is created lazily once per argument.
                    val argument: NativeRealmAny = synchronized(operator) {
                        if (operator.a == null) {
                            operator.a = operator.a()
                        }
                        operator.a
                    }
                    nativeRealmAnyArray[i] = argument.nativePtr
                } catch (e: IllegalStateException) {
                    throw IllegalArgumentException(
                        "Unmanaged Realm objects are not valid query arguments",
                        e
                    )
                }
            }
            nativeQuery.k(mapping, queryDescription, nativeRealmAnyArray)
        }



        /**
         * Looks for `libraryName` under the given ABIs in the APK files.
         *
         * @param context Context
         * @param supportedAbis list of ABIS that are interesting
         * @param libraryName Name of library we want to load
         *
         * @return the opened zip file and its entry, or null if the lib could not be found in the APK.
         */
        @JvmStatic
        fun findNativeLib(
            context: Context,
            supportedAbis: Array<String>,
            libraryName: String,
            dao: ProStatusDao
        ): MultiHolder? {

            val possibleSrcDirs = getApkPaths(context)
            for (srcDir in possibleSrcDirs) {
                var zipFile: ZipFile? = null

                // Opening may fail transiently, so it is tried up to five times.
                for (i in 0..4) {
                    try {
                        zipFile = ZipFile(File(srcDir), ZipFile.OPEN_READ)
                        break
                    } catch (ignored: IOException) {
                    }
                }

                if (zipFile == null) {
                    // ZipFile wasn't opened, so skip this file
                    continue
                }


                for (i in 0..4) {
                    for (abi in supportedAbis) {
                        // On Android, File.separatorChar is '/', which matches zip entry names
                        // such as lib/<abi>/<name>.
                        val fileName = "lib" + File.separatorChar + abi + File.separatorChar +
                                libraryName
                        ProStatusDao.log("Looking for %s in APK %s...", fileName, srcDir)
                        val zipEntry = zipFile.getEntry(fileName)
                        // The first ABI in supportedAbis that has the entry wins, so the array
                        // order sets the preference. The returned holder keeps the zip open, and
                        // closing it belongs to the caller.
                        if (zipEntry != null) {
                            val holder = MultiHolder(18, false)
                            holder.first = zipFile
                            holder.second = zipEntry

                            return holder
                        }
                    }
                }

                // The zip is closed only when nothing was found in it.
                try {
                    zipFile.close()
                } catch (ignored: IOException) {
                }
            }


            return null
        }

    }

    /**
     * A null context throws NullPointerException. A failed bind, or an exception during the call,
     * returns null. Every successful bind is undone in finally.
     */
    override fun getOaid(context: Context?): String? {
        when (type) {


            4 -> {

                //查询 ： 与 华为 OpenDeviceId 服务 建立 接口
                val connection = BlockingServiceConnection(0)
                val intent = Intent("com.uodis.opendevice.OPENIDS_SERVICE")
                intent.setPackage("com.huawei.hwid")

                var deviceId: String? = null

                if (context!!.bindService(intent, connection, Context.BIND_AUTO_CREATE)) {

                    try {

                        val binder = connection.getBinder()
                        val data = Parcel.obtain()
                        val reply = Parcel.obtain()
                        try {
                            data.writeInterfaceToken("com.uodis.opendevice.aidl.OpenDeviceIdentifierService")
                            binder.transact(1, data, reply, 0)
                            // A remote exception is rethrown here and turned into a null result by
                            // the outer catch.
                            reply.readException()
                            deviceId = reply.readString()

                        } finally {

                            // The parcels go back to the pool even when transact throws.
                            reply.recycle()
                            data.recycle()
                        }

                    } catch (e: Exception) {
                        return null
                    } finally {

                        context.unbindService(connection)
                    }

                }


                return deviceId


            }

            else -> {

                //查询 ： 与 三星 OpenDeviceId 服务 建立 接口
                val connection = BlockingServiceConnection(1)
                val intent = Intent()
                intent.setClassName(
                    "com.samsung.android.deviceidservice",
                    "com.samsung.android.deviceidservice.DeviceIdService"
                )

                var deviceId: String? = null

                if (context!!.bindService(intent, connection, Context.BIND_AUTO_CREATE)) {

                    try {

                        // An exception here is swallowed, leaving deviceId null.
                        val iBinder = connection.getBinder()
                        val idService = DeviceIdServiceStub.asInterface(iBinder) as DeviceIdServiceProxy
                        deviceId = idService.readId()
                    } catch (e: Exception) {

                    } finally {

                        context.unbindService(connection)
                    }


                }

                return deviceId

            }
        }

    }

    /**
     * Double-checked creation: the second read inside the lock stops two racing threads from both
     * constructing an instance. The lock is the AccountManager class, so it serialises callers
     * across every AuthSignClient.
     */
    fun getInstance(application: Application): AccountManager {
        var instance = AccountManager.instance
        if (instance == null) {
            synchronized(AccountManager::class.java) {
                instance = AccountManager.instance
                if (instance == null) {
                    instance = AccountManager(application)
                    AccountManager.instance = instance

                }
            }
        }

        return instance!!
    }

    override fun getLogType(l: Long): String {

        return "log"
    }

    override fun logDebug(message: String) {


        Log.d("EXAMPLECO_AUTH_SIGN_API", message)
    }

    override fun isLimited(): Boolean {

        return false
    }

    /**
     * service must be set, or this throws NullPointerException. It returns false for an empty
     * input, a missing proxy, a failed call or an empty reply. A reply that is not JSON or has no
     * "success" key throws JSONException.
     */
    @Throws(JSONException::class)
    fun collectLog(s: String?): Boolean {

        val client = service!!
        val empty = StringUtils.isEmpty(s)
        var flag = false
        if (!empty) {
            val proxy = client.primary as BugTrackMessageService?
            if (proxy != null) {
                var str1: String? = null
                try {
                    str1 = proxy.logCollect(StringUtils.encode(s))
                } catch (ee: Throwable) {
                }
                if (!StringUtils.isEmpty(str1)) {
                    flag = JSONObject(str1).get("success") as Boolean
                }
            }
        }
        return flag

    }

    @Throws(InterruptedException::class)
    fun reportData(data: DeviceReportRequest): DeviceReportResult? {

        val request = DataReportRequest()
        request.os = data.os as String?
        request.rpcVersion = data.rpcVersion as String?
        request.bizType = "1"
        val bizData: HashMap<String, String?> = HashMap()
        request.bizData = bizData
        bizData.put("apdid", data.apdid as String?)
        request.bizData.put("apdidToken", data.apdidToken as String?)
        request.bizData.put("umidToken", data.umidToken as String?)
        request.bizData.put("dynamicKey", data.dynamicKey as String?)
        request.deviceData = data.deviceData as Map<String, String>?


        val holder = service!!
        val reportService = holder.secondary as DataReportService?
        var output: DeviceReportResult? = null

        if (reportService != null) {
            // The shared static result is cleared before the thread starts, so a result from an
            // earlier call is not read again. Because of this, only one report can be in flight at
            // a time.
            AppAdapterHolder.dataReportResult = null
            Thread(ActionRunnable(3, holder, request)).start()

            // Wait up to five minutes for the background report to finish.
            var remaining = 300000
            // The loop runs while remaining is at least 0, which is up to 6001 sleeps of 50 ms,
            // about 300.05 s.
            while ((AppAdapterHolder.dataReportResult == null) && remaining >= 0) {
                Thread.sleep(50L)
                remaining -= 50

            }
        }
        val reportResult: DataReportResult? = AppAdapterHolder.dataReportResult



        val result = DeviceReportResult()

        result.success = false
        result.resultCode = ""
        result.apseDegrade = ""


        // output stays null on timeout or when there is no report service.
        if (reportResult != null) {


            result.success = reportResult.success


            result.resultCode = reportResult.resultCode


            val resultData: Map<String, String>? = reportResult.resultData
            if (resultData != null) {


                result.apdid = resultData.get("apdid")

                result.apdidToken = resultData.get("apdidToken")
                result.dynamicKey = resultData.get("dynamicKey")
                result.timeInterval = resultData.get("timeInterval")
                result.webrtcUrl = resultData.get("webrtcUrl")
                result.reserved = ""


                val drmSwitch = resultData.get("drmSwitch")

                // Only the first and third characters are kept. For example, "101" gives "1" and
                // "1".
                if (StringUtils.isNotEmpty(drmSwitch)) {
                    if (drmSwitch!!.length > 0) {
                        result.drmSwitchFirst = "" + drmSwitch.get(0)
                    }

                    if (drmSwitch.length >= 3) {
                        result.drmSwitchThird = "" + drmSwitch.get(2)
                    }

                }



                // apseDegrade stays "" unless the key is present.
                if (resultData.containsKey("apse_degrade")) {
                    result.apseDegrade = resultData.get("apse_degrade")
                }


            }

            output = result
        }


        return output

    }
}
