/*
 * Shows a notification cover that turns the screen on and appears over the lock screen. Both the
 * first Intent and any later one go through showCoverFromIntent. That method picks a full or a
 * partial cover view, creates it once and reuses it, passes the type to it, and makes it the
 * content. Back presses reach the partial view's presenter only while no full cover has ever been
 * created.
 */
package com.solviria.offscreen.notification.cover

import android.content.Intent
import android.os.Bundle
import android.view.WindowManager
import com.solviria.offscreen.base.page.PageId
import com.solviria.offscreen.base.page.ui.BaseActivity
import config.PageConfig
import app.focus2.FocusCoverNotifyView
import app.focus2.FocusNotifyView
import app.res2.ColorRes

class NotifyCoverActivity : BaseActivity() {
    @JvmField
    var fullCoverView: FocusCoverNotifyView? = null
    @JvmField
    var partialCoverView: FocusNotifyView? = null

    override fun createPageId() : PageId {
        return PageId(26)
    }

    override fun createPageConfig(): PageConfig {
        return PageConfig().apply {
            backgroundColor = ColorRes.backgroundColorWindow
            animType = 1
            animType = 3
        }
    }

    override fun onCreateInternal(savedInstanceState: Bundle?) {
        window.apply {
            // These flags let the cover wake the screen and show on top of the keyguard.
            addFlags(WindowManager.LayoutParams.FLAG_TURN_SCREEN_ON
                or WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED
            )
        }
        showCoverFromIntent(intent)
    }

    override fun onNewIntent(newIntent: Intent?) {
        super.onNewIntent(newIntent)
        showCoverFromIntent(newIntent)
    }

    fun showCoverFromIntent(intent: Intent?) {
        // With a null Intent the type is 0 and isCoverAll is true, so the full cover is shown.
        val type = intent?.getIntExtra("type", 0) ?: 0
        intent?.getStringExtra("message")
        val isCoverAll = intent?.getBooleanExtra("isCoverAll", true) ?: true

        if (isCoverAll) {
            if (fullCoverView == null) {
                fullCoverView = FocusCoverNotifyView(this)
            }
            fullCoverView?.setType(type)
            setContentView(fullCoverView!!)
            // Dropping the partial view means a later partial Intent builds a new one.
            partialCoverView = null
        } else {
            if (partialCoverView == null) {
                partialCoverView = FocusNotifyView(this)
            }
            partialCoverView?.setType(type)
            setContentView(partialCoverView!!)
        }
    }

    /**
     * super is not called, so Back never closes the page by itself. It only asks the partial
     * view's presenter to dismiss, and only when fullCoverView is null.
     */
    override fun onBackPressed() {
        if (fullCoverView == null) {
            val partialView = partialCoverView
            if (partialView != null) {
                partialView.presenter.dismiss()
            }
        }
    }
}
