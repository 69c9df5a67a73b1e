/*
 * Sets up each process of the app at start: it finds the current process name, runs the
 * main-process-only services, then configures Realm, the StrictMode VM policy, the shared
 * ErrorLogger and AppSettings, and last hands a default Realm instance to SEED_REALM. The process
 * name is cached in ProcessUtil.processName so that later lookups can skip the fallbacks. Realm
 * must be initialised and given its default configuration before the final step opens an instance.
 */
package com.solviria.offscreen.base

import android.app.ActivityManager
import android.app.Application
import android.content.Context
import android.os.Build
import android.os.StrictMode
import android.text.TextUtils
import app.offscreen.auth.AuthApiClient
import app.offscreen.auth.SessionHandler
import app.ui2.ConfigManager
import app.core.ActivityLifecycleListener
import app.core.PageManager
import app.core.CallbackLambda.SEED_REALM
import io.realm.Realm
import io.realm.RealmConfiguration
import logging.ErrorLogger
import process.ProcessUtil
import report.ErrorReporter
import app.settings.AppSettings
import app.util.startDataSourceConnections

class CustomApplication : Application() {
    override fun onCreate() {
        super.onCreate()

        PageManager.application = this

        // The name is resolved in this order: the cached value, Application.getProcessName() on
        // API 28 and up, ActivityThread.currentProcessName by reflection, then a pid match among
        // the running processes. If every step fails, it stays empty.
        var processName: String? = ""
        if (!TextUtils.isEmpty(ProcessUtil.processName)) {
            processName = ProcessUtil.processName
        } else {
            ProcessUtil.processName =
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) Application.getProcessName() else ""
            if (!TextUtils.isEmpty(ProcessUtil.processName)) {
                processName = ProcessUtil.processName
            } else {
                // 通过反射读取 ActivityThread 记录的当前进程名
                val currentProcessName: String = try {
                    val method = Class.forName(
                        "android.app.ActivityThread", false,
                        Application::class.java.classLoader
                    ).getDeclaredMethod("currentProcessName")
                    method.isAccessible = true
                    val result = method.invoke(null)
                    if (result is String) result else ""
                } catch (e: Throwable) {
                    e.printStackTrace()
                    ""
                }
                ProcessUtil.processName = currentProcessName
                if (!TextUtils.isEmpty(currentProcessName)) {
                    processName = ProcessUtil.processName
                } else {
                    // 按 pid 在运行中的进程里查找进程名
                    val myPid = android.os.Process.myPid()
                    val activityManager = getSystemService(Context.ACTIVITY_SERVICE) as ActivityManager?
                    val runningAppProcesses = activityManager?.runningAppProcesses
                    if (runningAppProcesses != null) {
                        for (info in runningAppProcesses) {
                            if (info.pid == myPid) {
                                processName = info.processName
                                break
                            }
                        }
                    }
                    ProcessUtil.processName = processName
                }
            }
        }

        // Only the process whose name equals the package name runs this block. A process such as
        // "<package>:remote", or one whose name could not be found, skips it but still runs all
        // the setup below.
        if (processName == packageName) {
            // A null result triggers one retry, and the retry's result is ignored.
            if (ConfigManager.ensureInit(this) == null) {
                ConfigManager.ensureInit(this)
            }
            ErrorReporter.getInstance().start()

            // Any Exception here is swallowed, so a failed connection does not stop the rest of
            // startup.
            try {
                startDataSourceConnections(this)
            } catch (e: Exception) {
            }
        }

        registerActivityLifecycleCallbacks(ActivityLifecycleListener())

        //数据库配置：
        Realm.init(this)
        val config = RealmConfiguration.Builder()
            .apply {
                name("offscreen.realm")
                schemaVersion(1L)
                allowWritesOnUiThread(true)
                compactOnLaunch(AuthApiClient(3))

            }
            .build()
        // This must be set before Realm.getDefaultInstance() below, which opens offscreen.realm at
        // schema version 1.
        Realm.setDefaultConfiguration(config)

        // 替换默认的 VmPolicy，file:// Uri 暴露时不再抛出异常
        val builder = StrictMode.VmPolicy.Builder()
        builder.detectFileUriExposure()
        StrictMode.setVmPolicy(builder.build())

        val session = SessionHandler(this, 3)
        // The check is repeated inside the lock so that only one ErrorLogger is created if two
        // threads get here at once.
        if (ErrorLogger.instance == null) {
            synchronized(ErrorLogger.lock) {
                if (ErrorLogger.instance == null) {
                    ErrorLogger.instance = ErrorLogger(session)
                }
            }
        }

        AppSettings.init()

        var realm: Realm? = null
        try {
            realm = Realm.getDefaultInstance()
            SEED_REALM.invoke(realm)
        } finally {
            // The close sits in finally so the instance is released even when SEED_REALM throws,
            // and the null check covers getDefaultInstance() failing.
            if (realm != null && !realm.isClosed) {
                realm.close()
            }
        }
    }

    companion object {
        const val DEFAULT_VALUE = 0
    }
}
