package app.ui.text

// Kind 1 of TextWatcherBinding, the tag-name length check, which no caller creates: the tag editor
// (CreateTagActivity) watches its name field with a watcher of its own, and the members this part
// reaches (nameValid, nameInput, updateSaveButton) stand there under other names. It stands apart
// here, left out of the build (left-out.txt, README).

import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.widget.EditText
import android.widget.TextView
import app.core.ResourceUtils
import app.res2.ColorRes as ColorIds
import app.task2.NightOwlCustomNotifyDialog
import com.solviria.offscreen.focus.createtag.CreateTagActivity
import com.solviria.offscreen.setting.appOperation.limit.EditAppLimitActivity
import com.solviria.offscreen.view.CustomTextView
import databinding.TextChangeCallback
import logging.EventLogger

/**
 * kind fixes both the target's type and the reaction. 0 calls a TextChangeCallback, 1 checks a tag
 * name in afterTextChanged, 2 updates the dialog preview, and any other value stores the app limit
 * notify text.
 */
class TextWatcherBindingLibraryParts(val target: Any?, val kind: Int) {

    override fun afterTextChanged(s: Editable?) {
        when (this.kind) {
            1 -> {
                val text: String = s!!.toString()
                // Chinese characters count as two, everything else as one
                var length = 0
                var index = 0
                while (index < text.length) {
                    val next = index + 1
                    // Each UTF-16 char is matched alone against U+4E00..U+9FA5. Example: "ab" plus
                    // two such characters gives 1 + 1 + 2 + 2 = 6.
                    if (text.substring(index, next).matches(Regex("[\u4e00-\u9fa5]"))) {
                        length += 2
                    } else {
                        length++
                    }
                    index = next
                }
                val activity = this.target as CreateTagActivity
                // The limit of 20 allows 10 such characters or 20 others.
                if (length > 20) {
                    activity.nameValid = false
                    (activity.binding.nameInput as EditText).setTextColor(
                        ResourceUtils.getColor2(ColorIds.focus_main_delete_text_color)
                    )
                } else {
                    // An empty name is invalid but keeps the primary color.
                    activity.nameValid = length > 0
                    (activity.binding.nameInput as EditText).setTextColor(
                        ResourceUtils.getColor2(ColorIds.textColorPrimary)
                    )
                }
                activity.updateSaveButton()
            }
        }
    }
}
