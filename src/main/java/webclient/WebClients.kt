package webclient

import android.webkit.WebChromeClient
import android.webkit.WebView
import android.webkit.WebViewClient
import android.view.View
import com.solviria.offscreen.web.CustomWebView

/** Told of the in-app web page's events; CustomWebView keeps none. */
interface CustomWebViewListener

/** Told when a ScrollListenerWebView scrolls, with the new and the old offsets. */
fun interface ScrollListener {
    fun onScrollChanged(view: WebView, l: Int, t: Int, oldl: Int, oldt: Int)
}

/** Keeps the links of the in-app page in the same web view. */
class WebViewClientImpl : WebViewClient()

/** Shows the page's loading progress in the web view's progress bar, hidden once loaded. */
class WebChromeHandler(val customWebView: CustomWebView, val kind: Int) : WebChromeClient() {
    override fun onProgressChanged(view: WebView?, newProgress: Int) {
        val progressBar = customWebView.binding.progressBar
        progressBar.progress = newProgress
        progressBar.visibility = if (newProgress >= 100) View.GONE else View.VISIBLE
    }
}
