/*
 * A WebView that passes each scroll change, after the base class has handled it, to an optional
 * scrollListener, together with itself and the new and old offsets.
 */
package com.solviria.offscreen.web

import android.content.Context
import android.util.AttributeSet
import android.webkit.WebView
import webclient.ScrollListener

class ScrollListenerWebView : WebView {
    var scrollListener: ScrollListener? = null

    constructor(
        context: Context,
        attrs: AttributeSet?
    ) : super(context, attrs) {
    }

    override fun onScrollChanged(l: Int, t: Int, oldl: Int, oldt: Int) {
        super.onScrollChanged(l, t, oldl, oldt)
        scrollListener?.onScrollChanged(this, l, t, oldl, oldt)
    }

}
