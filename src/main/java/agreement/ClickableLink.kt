package agreement

import android.text.style.ClickableSpan
import android.view.View
import browser.BrowserLauncher

/**
 * A link in the terms dialog: which 0 opens the user agreement, 1 the privacy policy.
 */
class ClickableLink(val which: Int) : ClickableSpan() {
    override fun onClick(widget: View) {
        val url = if (which == 0) "https://vendor.example/user-agreement" else "https://vendor.example/privacy-policy"
        BrowserLauncher.open(url, widget.context)
    }
}
