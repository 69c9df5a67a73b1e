package com.solviria.offscreen.notification

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.text.TextUtils
import app.data.DataManager
import looper.MainSchedulers
import app.alarm.ReportAlarmTask
import schedulers.BackgroundSchedulers
import tasks.ActionObserver
import tasks.AsyncChain
import timer.TimerSource
import utils.ActionLog
import java.util.concurrent.TimeUnit

class ReportAlarmReceiver : BroadcastReceiver() {
    override fun onReceive(context: Context, intent: Intent) {
        val action = intent.action
        // Broadcasts with any other action are ignored.
        if (TextUtils.equals(action, "com.solviria.offscreen.ReportAlarmReceiver")) {
            val type = intent.getIntExtra("type", 0)
            DataManager.notifyUiState()
            // The timer is in seconds and runs on the work scheduler. The task is delivered on the
            // main thread.
            AsyncChain.wrap(TimerSource(TimeUnit.SECONDS, BackgroundSchedulers.timerScheduler))
                .subscribeOn(BackgroundSchedulers.workScheduler)
                .observeOn(MainSchedulers.mainThread())
                .subscribe(ActionObserver(ActionLog(5, ReportAlarmTask(type, 1, context))))
        }
    }

    companion object {
        @JvmField
        val reportIntervalMillis: Long = TimeUnit.HOURS.toMillis(10L)
        @JvmField
        val reportDelayMillis: Long = TimeUnit.HOURS.toMillis(12L) + TimeUnit.MINUTES.toMillis(0L)
    }
}
