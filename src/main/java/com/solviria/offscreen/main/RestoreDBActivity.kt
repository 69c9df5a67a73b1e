/*
 * Waits on the event bus for a StopEvent and then restores the database from the file path that
 * MainActivity passed in. When that path is non-empty and the file exists, it requests storage
 * access and runs the restore through SwitchLambda, and runCatching swallows any thrown error. In
 * every case it then finishes without animation, clears BackupFiles.busy and relaunches
 * MainActivity.
 */
package com.solviria.offscreen.main

import app.backup.BackupFiles
import app.core.StorageHelper
import factory.StopEvent
import app.log.Logger
import app.log.SwitchLambda

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe

import android.content.Intent
import android.os.Bundle
import android.text.TextUtils

import com.solviria.offscreen.base.page.PageId
import com.solviria.offscreen.base.page.ui.BaseActivity

import java.io.File

import org.greenrobot.eventbus.ThreadMode

class RestoreDBActivity : BaseActivity() {
    override fun createPageId(): PageId {
        return PageId(40)
    }

    override fun onCreateInternal(savedInstanceState: Bundle?) {
        // Registered at creation so that a StopEvent posted while this page exists is delivered;
        // onDestroy unregisters it.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this)
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        EventBus.getDefault().unregister(this)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: StopEvent) {
        val restoreFilePath = intent.getStringExtra("restoreFilePath")
        // The numbered log checkpoints show how far the restore got: 1 entered, 2 path present, 3
        // file exists, 4 done.
        Logger.log("RestoreDBActivity", "1")
        // isEmpty covers a null extra as well as the empty path MainActivity sends when none was
        // given.
        if (!TextUtils.isEmpty(restoreFilePath)) {
            Logger.log("RestoreDBActivity", "2")
            val file = File(restoreFilePath)
            if (file.exists()) {
                Logger.log("RestoreDBActivity", "3")
                // Only failures thrown while the request is made are caught here.
                runCatching {
                    StorageHelper.requestStorageAccess({ SwitchLambda(file, 7).invoke() }, true)
                }
            }
        }
        Logger.log("RestoreDBActivity", "4")
        finishNoAnim()
        // Cleared before MainActivity starts, so that its creation checks the service again.
        BackupFiles.busy = false
        Intent(this, MainActivity::class.java).apply {
            startActivity(this)
        }
    }
}
