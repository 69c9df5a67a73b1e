/*
 * A frame layout that inflates a progress bar and a ScrollListenerWebView, wraps them in
 * CustomWebviewBinding, and sets up the web view. It gets a WebViewClientImpl, a WebChromeHandler
 * built with this view, JavaScript and DOM storage turned on, zoom turned off, media playback
 * without a user gesture, and mixed content in compatibility mode.
 */
package com.solviria.offscreen.web

import android.content.Context
import android.util.AttributeSet
import android.webkit.WebSettings
import android.widget.FrameLayout
import android.widget.ProgressBar
import androidx.viewbinding.ViewBindings
import bindings.CustomWebviewBinding
import app.core.PageManager
import app.res2.LayoutRes
import app.res2.ResourceIds
import webclient.CustomWebViewListener
import webclient.ScrollListener
import webclient.WebChromeHandler
import webclient.WebViewClientImpl

class CustomWebView : FrameLayout {
    // The listener is not kept: the getter always returns null
    var customWebViewListener: CustomWebViewListener?
        get() = null
        set(value) {}
    val binding: CustomWebviewBinding

    constructor(
        context: Context,
        attrs: AttributeSet?
    ) : super(context, attrs) {
        inflate(context, LayoutRes.custom_webview, this)
        // missingId names the view that is missing in the exception; the web view is looked up
        // only after the progress bar is found.
        var missingId = ResourceIds.custom_webview_progress_bar
        val progressBar: ProgressBar? = ViewBindings.findChildViewById(this, missingId)
        var webView: ScrollListenerWebView? = null
        if (progressBar != null) {
            missingId = ResourceIds.custom_webview_webview
            webView = ViewBindings.findChildViewById(this, missingId)
        }
        if (progressBar == null || webView == null) {
            throw NullPointerException("Missing required view with ID: " + resources.getResourceName(missingId))
        }
        binding = CustomWebviewBinding(this, progressBar, webView, 7)
        // Scroll events reach this lambda through ScrollListenerWebView.onScrollChanged; its
        // arguments are ignored.
        webView.scrollListener = ScrollListener { _, _, _, _, _ -> customWebViewListener }
        webView.webViewClient = WebViewClientImpl()
        webView.settings.apply {
            javaScriptEnabled = true
            // 不支持缩放
            setSupportZoom(false)
            // 隐藏缩放控件
            setDisplayZoomControls(false)

            mediaPlaybackRequiresUserGesture = false
        }
        webView.webChromeClient = WebChromeHandler(this, 0)
        webView.settings.apply {
            setDomStorageEnabled(true)
            setDatabaseEnabled(true)
            // The database path is the application's cache directory, taken from
            // PageManager.application.
            val dir = PageManager.application.cacheDir.absolutePath
            setDatabasePath(dir)
            mixedContentMode = WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE
        }
    }

}
