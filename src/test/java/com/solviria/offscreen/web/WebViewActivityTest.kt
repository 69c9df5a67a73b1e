/*
 * Robolectric opens WebViewActivity with a URL extra and checks that its WebView loaded that URL.
 * It then destroys the activity and checks that JavaScript is off and a blank page was loaded
 * last.
 */
package com.solviria.offscreen.web

import android.content.Intent
import android.webkit.WebView
import com.solviria.offscreen.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class WebViewActivityTest {
    @Test
    fun loadsTheGivenUrlAndTurnsJavaScriptOffWhenClosed() {
        val url = "https://vendor.example/user-agreement"
        val controller = Robolectric.buildActivity(WebViewActivity::class.java, Intent().putExtra("bundle_load_url", url)).setup()
        val web = controller.get().findViewById<WebView>(R.id.custom_webview_webview)!!
        assertEquals(url, shadowOf(web).lastLoadedUrl)
        // Runs the activity through onDestroy; the WebView reference is kept so its settings and
        // last URL can still be read.
        controller.destroy()
        assertFalse(web.settings.javaScriptEnabled)
        assertEquals("about:blank", shadowOf(web).lastLoadedUrl)
    }
}
