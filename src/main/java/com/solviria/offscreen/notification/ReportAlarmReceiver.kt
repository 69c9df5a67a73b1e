/*
 * Handles the report alarm broadcast. It first asks DataManager for an update, then after a
 * 3-second timer runs ReportAlarmTask with the Intent's type on the main thread. The companion
 * holds two hour-based durations in milliseconds.
 */
package com.solviria.offscreen.notification

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.text.TextUtils
import app.data.DataManager
import app.alarm.ReportAlarmTask
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.schedulers.Schedulers
import java.util.concurrent.TimeUnit

class ReportAlarmReceiver : BroadcastReceiver() {
    override fun onReceive(context: Context, intent: Intent) {
        val action = intent.action
        // Broadcasts with any other action are ignored.
        if (TextUtils.equals(action, "com.solviria.offscreen.ReportAlarmReceiver")) {
            // The type defaults to 0 when the extra is absent, and it is passed unchanged to
            // ReportAlarmTask.
            val type = intent.getIntExtra("type", 0)
            DataManager.instance.requestUpdate()
            // The report waits a few seconds for the update requested above, on the work
            // scheduler. The task is delivered on the main thread.
            Observable.timer(3L, TimeUnit.SECONDS, Schedulers.computation())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe { ReportAlarmTask(type, 1, context).invoke(null) }
        }
    }

    companion object {
        @JvmField
        val reportIntervalMillis: Long = TimeUnit.HOURS.toMillis(10L)
        @JvmField
        val reportDelayMillis: Long = TimeUnit.HOURS.toMillis(12L) + TimeUnit.MINUTES.toMillis(0L)
    }
}
