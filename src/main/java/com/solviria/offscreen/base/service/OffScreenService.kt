/*
 * Runs as a sticky foreground service that hosts background observers and the DataManager worker.
 * onCreate registers the close and screen-state receivers, subscribes DataManager and several
 * helpers to EventBus, gives DataManager a HandlerThread-backed handler and a periodic update
 * timer, and schedules the reports. onStartCommand promotes the service to the foreground with a
 * screen-time notification read from the realm. onDestroy tears all of this down, stops the worker
 * thread, closes the realm and finally posts StopEvent.
 */
package com.solviria.offscreen.base.service

import org.greenrobot.eventbus.EventBus
import app.alarm.NotificationHelper
import app.alarm.PushHelper
import android.app.Service
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.content.pm.ServiceInfo
import android.os.Build
import android.os.Binder
import android.os.HandlerThread
import android.os.IBinder
import com.solviria.offscreen.focus.focusing.FocusStateChangeHelper
import app.core.ScreenStateReceiver
import androidx.core.content.ContextCompat
import app.focus2.CoverOverlayController
import app.data.DataManager
import factory.ServiceNotifier
import factory.StopEvent
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.schedulers.Schedulers
import io.realm.Realm
import java.util.concurrent.TimeUnit
import app.log.Logger
import app.messaging.MessageHandler
import app.offscreen.auth.AuthApiClient
import app.offscreen.auth.ReportHelper
import app.widget.WidgetHelper

class OffScreenService : Service() {
    companion object {
        private const val TAG = "OffScreenService"
        const val NO_FLAGS: Int = 0
        private const val SERVICE_NOTIFICATION_ID = 1
    }

    private var started = false
    /**
     * Opened when the service is constructed and shared with CoverOverlayController and the
     * notification text; it is closed near the end of onDestroy.
     */
    val realm: Realm = Realm.getDefaultInstance()

    private var notifier: ServiceNotifier? = null

    /**
     * Set from the close broadcast's "param.ForceClose" just before the service stops itself.
     */
    var stopRequested = false
    private val closeReceiver = object : BroadcastReceiver() {
        // A null intent, or a broadcast without the extra, leaves stopRequested false; the flag is
        // set before stopSelf, so it is in place before teardown.
        override fun onReceive(context: Context?, intent: Intent?) {
            stopRequested = intent?.getBooleanExtra("param.ForceClose", false) ?: false
            stopSelf()
        }
    }

    private var isForeground = false
    //观察者对象
    private lateinit var focusNotifyHelper: FocusStateChangeHelper

    private lateinit var showCoverObserver: CoverOverlayController

    private val lockObserver = PushHelper(this)

    private val userPresentObserver = WidgetHelper(this)
    private val screenReceiver = ScreenStateReceiver()
    override fun onBind(intent: Intent?): IBinder? {
        Logger.log(TAG, "onBind")
        return Binder()
    }

    override fun onCreate() {
        // Must come first, because registerCloseReceiver also runs the superclass onCreate, and
        // this override calls it nowhere else.
        registerCloseReceiver()
        Logger.log(TAG, "onCreate")

        // 初始化 DataManager
        val dataManager = DataManager.instance
        Logger.log("DataManager", "init")
        EventBus.getDefault().register(dataManager)
        // 创建并准备 HandlerThread
        val handlerThread = HandlerThread("DataManager")
        // Stored on DataManager so that onDestroy can quit and join it; the MessageHandler below
        // uses its looper, which is available once start has been called.
        dataManager.handlerThread = handlerThread
        handlerThread.start()

        // 创建绑定到 HandlerThread 的 Handler
        dataManager.handler = MessageHandler(dataManager, handlerThread.looper, 1)

        // The null check prevents a second timer while one exists; onDestroy disposes it and
        // resets the field to null, so the next onCreate starts a fresh one. requestUpdate first
        // fires 3 seconds after subscribing and then every 10 seconds, on the main thread.
        if(dataManager.disposable == null) {
            dataManager.disposable = Observable.interval(3, 10, TimeUnit.SECONDS)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({ dataManager.requestUpdate() }) { error: Throwable -> error.printStackTrace() }
        }

        focusNotifyHelper = FocusStateChangeHelper(this)

        // 注册屏幕状态广播
        val filter = IntentFilter()
        filter.addAction("android.intent.action.SCREEN_ON")
        filter.addAction("android.intent.action.SCREEN_OFF")
        filter.addAction("android.intent.action.USER_PRESENT")
        filter.priority = 90000
        registerReceiver(screenReceiver, filter)

        // Lock 相关
        if (!EventBus.getDefault().isRegistered(lockObserver)) {
            EventBus.getDefault().register(lockObserver)
        }

        // 注册日报和周报定时任务
        val context = lockObserver.context
        AuthApiClient.scheduleDailyReport(context)
        AuthApiClient.scheduleWeeklyReport(context)

        // WidgetCard 相关
        if (!EventBus.getDefault().isRegistered( userPresentObserver))
            EventBus.getDefault().register( userPresentObserver)

        // FocusTimer相关
        focusNotifyHelper.init()

        // 覆盖层观察者
        showCoverObserver = CoverOverlayController(this, realm)
        Logger.log("ShowCoverObserver", "init")
        if (!EventBus.getDefault().isRegistered( showCoverObserver))
            EventBus.getDefault().register( showCoverObserver)
        started = false
    }

    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {
        Logger.log(TAG, "onStartCommand")
        // The started flag only ensures one ServiceNotifier per instance; the foreground
        // notification below is rebuilt on every start command with the current screen-time text.
        if (!started) {
            if (notifier == null)
                notifier = ServiceNotifier(this, 0)
            started = true
        }
        try {
            val notification = NotificationHelper.buildScreenTimeNotification(
                this, ReportHelper.getTodayScreenTimeText(realm))
            // From API 29 the special-use type is passed, and before that the two-argument call is
            // used. If building or promoting throws, the service stops itself but still returns
            // START_STICKY.
            val type = ServiceInfo.FOREGROUND_SERVICE_TYPE_SPECIAL_USE
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.UPSIDE_DOWN_CAKE) {
                startForeground(SERVICE_NOTIFICATION_ID, notification, type)
            } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                startForeground(SERVICE_NOTIFICATION_ID, notification, type)
            } else {
                startForeground(SERVICE_NOTIFICATION_ID, notification)
            }
        } catch (e: Exception) {
            e.printStackTrace()
            stopSelf()
        }
        return START_STICKY
    }

    private fun registerCloseReceiver() {
        super.onCreate()
        val filter = IntentFilter("action.CLOSE_SERVICE_ACTION")
        // RECEIVER_NOT_EXPORTED means only broadcasts from this app can trigger the close action.
        ContextCompat.registerReceiver(this,
            closeReceiver,
            filter,
            ContextCompat.RECEIVER_NOT_EXPORTED
        )
    }

    private fun unregisterCloseReceiver() {
        // Runs Service.onDestroy, so the superclass teardown happens first in onDestroy, ahead of
        // the remaining cleanup.
        super.onDestroy()
        unregisterReceiver(closeReceiver)
    }

    override fun onDestroy() {
        unregisterCloseReceiver()
        Logger.log(TAG, "onDestroy")
        // Lock 相关
        EventBus.getDefault().unregister(lockObserver)

        // WidgetCard 相关
        EventBus.getDefault().unregister(userPresentObserver)

        unregisterReceiver(screenReceiver)

        // FocusTimer 相关
        focusNotifyHelper.destroy()

        // 覆盖层相关
        EventBus.getDefault().unregister(showCoverObserver)
        val instance = DataManager.instance
        Logger.log("DataManager", "destroy")
        EventBus.getDefault().unregister(instance)
        // 停止辅助线程与定时任务
        instance.disposable?.dispose()
        // Clearing these fields lets a later onCreate install a new timer and handler instead of
        // finding disposed ones.
        instance.disposable = null
        instance.handler = null
        // Quitting discards messages still queued on this thread; the message it runs ends first,
        // so StopEvent (the restore) comes once no realm is open on it.
        instance.handlerThread?.quit()
        instance.handlerThread?.join()
        // The notification is removed and the realm is closed before StopEvent is posted, so
        // subscribers are notified only after this service's own teardown.
        stopForeground(STOP_FOREGROUND_REMOVE)
        realm.close()
        EventBus.getDefault().post(StopEvent())
    }
}
