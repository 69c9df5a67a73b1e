/*
 * Adapts a TextWatcher to several screens, reacting only in onTextChanged and dispatching on kind
 * with an unchecked cast of target, so a kind paired with the wrong target type throws at the
 * first edit.
 */
package app.ui.text

import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.widget.EditText
import android.widget.TextView
import app.core.ResourceUtils
import app.res2.ColorRes as ColorIds
import app.task2.NightOwlCustomNotifyDialog
import com.solviria.offscreen.setting.appOperation.limit.EditAppLimitActivity
import com.solviria.offscreen.view.CustomTextView
import databinding.TextChangeCallback
import logging.EventLogger

/**
 * kind fixes both the target's type and the reaction. 0 calls a TextChangeCallback, 2 updates the
 * dialog preview, and any other value but 1 stores the app limit notify text. Kind 1, the tag-name
 * check, stands in TextWatcherBindingLibraryParts.kt.
 */
class TextWatcherBinding(val target: Any?, val kind: Int) : TextWatcher {

    override fun beforeTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
    }

    override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
        val target: Any? = this.target
        when (this.kind) {
            // A null target is tolerated here; the edit is simply ignored.
            0 -> {
                (target as TextChangeCallback?)?.onChange()
            }
            1 -> {
            }
            2 -> {
                val dialog = target as NightOwlCustomNotifyDialog
                // Reads the dialog's input view rather than s, then mirrors a preview of it and
                // enables OK only for non-empty text.
                val text: String = (dialog.binding.inputView as EditText).text.toString()
                val preview: TextView = dialog.binding.previewView as CustomTextView
                preview.text = EventLogger.previewText(text)
                dialog.setOkEnabled(!TextUtils.isEmpty(text))
            }
            else -> {
                val appLimitPresenter = (target as EditAppLimitActivity).getAppLimitPresenter()
                // s must be non-null here; the text goes to the presenter's app, or to draftApp
                // when app is null.
                val notify: String = s!!.toString()
                (appLimitPresenter.app ?: appLimitPresenter.draftApp).limitNotify = notify
            }
        }
    }

    override fun afterTextChanged(s: Editable?) {
    }
}
