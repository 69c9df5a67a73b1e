package com.solviria.offscreen.base.page

import android.content.Intent
import android.os.Bundle
import com.solviria.offscreen.main.MainActivity
import app.core.PageManager
import androidx.appcompat.app.AppCompatActivity

class HandleIntentActivity : AppCompatActivity() {

    fun handleIntent(intent: Intent) {
        // A missing extra falls back to INVALID_PAGE_ID; both values live in statics, overwritten
        // by each intent.
        destPageId = intent.getIntExtra("destPageId", PageId.INVALID_PAGE_ID)
        extras = intent.extras
        if(PageManager.getTopPage()!=null){
            launchPendingIntent()
        }else {
            startActivity(Intent(this@HandleIntentActivity, MainActivity::class.java))
        }
        // Finishes in both branches so this activity does not stay on the back stack.
        finish()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        handleIntent(intent)
    }

    override fun onNewIntent(intent: Intent) {
        handleIntent(intent)
        super.onNewIntent(intent)
    }

    companion object {
        // intent 传递的参数目标页面
        var destPageId = PageId.INVALID_PAGE_ID

        // intent 传递的其他参数
        var extras: Bundle? = null
    }
}

// Pages that notifications open, started by name with the notification's extras.
private val pendingIntentPages = mapOf(
    PageId.PAGE_ID_REPORT to "com.solviria.offscreen.report.ReportActivity"
)

/**
 * Opens the page that the last notification tap asked for (HandleIntentActivity.destPageId)
 * above the top page, then clears the request so that it runs once. With no page open nothing
 * happens and the request is kept for the next page.
 */
fun launchPendingIntent() {
    val topPage = PageManager.getTopPage() ?: return
    val className = pendingIntentPages[HandleIntentActivity.destPageId]
    val extras = HandleIntentActivity.extras
    HandleIntentActivity.destPageId = PageId.INVALID_PAGE_ID
    HandleIntentActivity.extras = null
    if (className != null) {
        val intent = Intent().setClassName(topPage, className)
        if (extras != null) intent.putExtras(extras)
        topPage.startActivity(intent)
    }
}
