package bindings

import android.view.View
import android.widget.LinearLayout
import android.widget.ProgressBar
import androidx.viewbinding.ViewBinding
import com.solviria.offscreen.web.CustomWebView
import com.solviria.offscreen.web.ScrollListenerWebView

/** CustomWebView's views: its progress bar and its web view. */
class CustomWebviewBinding(val rootView: View, val progressBar: ProgressBar, val webView: ScrollListenerWebView, val kind: Int) : ViewBinding {
    override fun getRoot(): View = rootView
}

/** WebViewActivity's page: the title bar layout and the web view. */
class WebViewActivityBinding(val kind: Int, val rootView: LinearLayout, val webView: CustomWebView) : ViewBinding {
    override fun getRoot(): View = rootView
}
