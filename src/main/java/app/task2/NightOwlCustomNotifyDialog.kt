/*
 * A bottom-sheet dialog for editing the string stored under the preference key
 * "nightOwlReminderNotifyCustom", with a preview built by EventLogger.previewText and an OK button
 * that is disabled while the input is empty. onCreateView inflates the layout and builds the
 * binding, then onViewCreated fills the input and preview from preferences, attaches the text
 * watcher and click listener, and tints the OK icon. Every member that reads binding depends on
 * onCreateView having run first. An instance recreated from saved state closes itself in onCreate.
 */
package app.task2

import androidx.core.content.res.ResourcesCompat
import binding.AppOperationBinding
import app.dialog.BottomDialogFragment
import logging.EventLogger
import app.listeners.ViewClickListener
import app.log.ViewUtils
import app.res2.ColorRes
import app.res2.DrawableRes
import app.res2.LayoutRes
import app.res2.ResourceIds
import app.settings.AppSettings
import app.ui.text.TextWatcherBinding
import com.solviria.offscreen.view.CustomTextView
import android.graphics.PorterDuff
import android.os.Bundle
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import androidx.viewbinding.ViewBindings

class NightOwlCustomNotifyDialog : BottomDialogFragment() {
    /**
     * Assigned only in onCreateView; reading it before that throws
     * UninitializedPropertyAccessException.
     */
    lateinit var binding: AppOperationBinding

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Null when the key was never saved; setText(null) then leaves the field empty, so OK
        // starts disabled.
        val currentJson = AppSettings.prefs.getString("nightOwlReminderNotifyCustom", null)
        (binding.inputView as EditText).setText(currentJson)
        
        (binding.previewView as CustomTextView).text = EventLogger.previewText(currentJson)

        (binding.inputView as EditText).addTextChangedListener(TextWatcherBinding(this, 2))
        // Sets the starting state before any edit, because the watcher only reacts to later text
        // changes.
        setOkEnabled(!TextUtils.isEmpty((binding.inputView as EditText).text))
        
        // Tint the OK icon with the button text color
        val okIcon = binding.okIconView as ImageView
        val context = requireContext()
        val drawable = ResourcesCompat.getDrawable(context.resources, DrawableRes.selected_icon, context.theme)
        val tint = ResourcesCompat.getColor(context.resources, ColorRes.buttonTextColor, context.theme)
        // mutate() gives this drawable its own state, so the color filter does not tint other
        // users of the same icon resource.
        drawable?.mutate()?.setColorFilter(tint, PorterDuff.Mode.SRC_ATOP)
        okIcon.setImageDrawable(drawable)
        (binding.okView as FrameLayout).setOnClickListener(ViewClickListener(this, 14))
    }

    /**
     * Enables or disables the OK frame, then dims or restores the icon from the frame's resulting
     * enabled flag, so the icon always matches the button.
     */
    fun setOkEnabled(ok: Boolean) {
        (binding.okView as FrameLayout).isEnabled = ok
        
        ViewUtils.setEnabledAlpha(
            (binding.okIconView as ImageView),
            (binding.okView as FrameLayout).isEnabled
        )
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // A non-null bundle means the system is restoring this fragment after recreation; the
        // dialog closes instead of reappearing.
        if (savedInstanceState != null) {
            dismiss()
        }
    }

    /**
     * The four required children are looked up in order, and id always holds the last one tried,
     * so the exception names the first missing view; for example, if the input exists but the OK
     * frame does not, the message names night_custom_notify_ok.
     */
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val view = inflater.inflate(LayoutRes.dialog_night_custom_notify, container, false)
        
        // Binds the views of dialog_night_custom_notify
        var id = ResourceIds.night_custom_notify_input
        val input = ViewBindings.findChildViewById<View>(view, id) as EditText?
        if (input != null) {
            id = ResourceIds.night_custom_notify_ok
            val d = ViewBindings.findChildViewById<View>(view, id) as FrameLayout?
            if (d != null) {
                id = ResourceIds.night_custom_notify_ok_icon
                val e = ViewBindings.findChildViewById<View>(view, id) as ImageView?
                if (e != null) {
                    id = ResourceIds.night_custom_notify_preview
                    val f = ViewBindings.findChildViewById<View>(view, id) as CustomTextView?
                    if (f != null) {
                        // The layout's root must be a LinearLayout, otherwise this cast throws
                        // ClassCastException.
                        binding = AppOperationBinding(view as LinearLayout, input, d, e, f, 9)
                        return view
                    }
                }
            }
        }
        
        throw NullPointerException("Missing required view with ID: ".plus(view.resources.getResourceName(id)))
    }
}
