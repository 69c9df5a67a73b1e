/*
 * An activity that shows a CustomWebView under a TitleBarView and loads the URL from the
 * "bundle_load_url" intent extra. onCreateInternal inflates the layout, checks that both views
 * exist, builds the binding and loads the URL. onDestroy then detaches and tears down the inner
 * web view.
 */
package com.solviria.offscreen.web

import android.os.Bundle
import android.text.TextUtils
import android.view.ViewGroup
import android.widget.LinearLayout
import androidx.viewbinding.ViewBindings
import bindings.WebViewActivityBinding
import com.solviria.offscreen.base.page.PageId
import com.solviria.offscreen.base.page.ui.BaseActivity
import com.solviria.offscreen.view.titlebar.TitleBarView
import app.res2.LayoutRes
import app.res2.ResourceIds

class WebViewActivity : BaseActivity() {
    companion object {
        const val defaultFlag = 0
    }

    lateinit var binding: WebViewActivityBinding

    override fun createPageId(): PageId {
        // The page id pairs 14 with the URL extra, which is null when the extra is absent.
        return PageId(14, intent.getStringExtra("bundle_load_url"))
    }

    override fun onCreateInternal(savedInstanceState: Bundle?) {
        val root = layoutInflater.inflate(LayoutRes.activity_web_view, null, false)
        // As in CustomWebView, missingId names the view in the exception; the title bar is checked
        // only after the web view is found, and it is not stored in the binding.
        var missingId = ResourceIds.web_view
        val customWebView: CustomWebView? = ViewBindings.findChildViewById(root, missingId)
        if (customWebView != null) {
            missingId = ResourceIds.web_view_title_bar
            if (ViewBindings.findChildViewById<TitleBarView>(root, missingId) != null) {
                // The root must be a LinearLayout, or this cast throws.
                val layout = root as LinearLayout
                binding = WebViewActivityBinding(22, layout, customWebView)

                setContentView(layout)

                val view = binding.webView
                val url = intent.getStringExtra("bundle_load_url")
                // A missing or empty URL leaves the web view blank.
                if (url != null && !TextUtils.isEmpty(url)) {
                    (view.binding.webView as ScrollListenerWebView).loadUrl(url)
                }
                return
            }
        }
        // Reached when either required view is missing.
        throw NullPointerException("Missing required view with ID: " + root.resources.getResourceName(missingId))
    }

    override fun onDestroy() {
        super.onDestroy()
        // Relies on binding having been assigned in onCreateInternal; the lateinit access fails
        // otherwise.
        val mWebView = binding.webView.binding.webView
        (mWebView.parent as? ViewGroup)?.removeView(mWebView)
        mWebView.stopLoading()
        mWebView.settings.javaScriptEnabled = false // 禁用 js
        mWebView.clearCache(true)
        mWebView.clearFormData()
        mWebView.clearMatches()
        mWebView.clearSslPreferences()
        mWebView.clearDisappearingChildren()
        mWebView.clearHistory()
        mWebView.clearView()
        mWebView.removeAllViews()
        mWebView.clearAnimation()
        // Loads a blank page to drop the current content before memory is freed and the web view
        // is destroyed.
        mWebView.loadUrl("about:blank")
        mWebView.freeMemory()
        mWebView.destroy() // 销毁 webview
    }
}
