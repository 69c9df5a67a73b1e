package app.email

import android.app.Activity
import android.content.ActivityNotFoundException
import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.widget.Toast

/** Hands a mail to the user's mail app. */
object EmailSender {

    /**
     * Opens a mail with the given subject and body. Without a mail app, the body is copied to
     * the clipboard and copyMessage tells the user so.
     */
    @JvmStatic
    fun send(activity: Activity, title: String, body: String, copyMessage: String) {
        val intent = Intent(Intent.ACTION_SENDTO, Uri.parse("mailto:"))
            .putExtra(Intent.EXTRA_SUBJECT, title)
            .putExtra(Intent.EXTRA_TEXT, body)
        try {
            activity.startActivity(intent)
        } catch (e: ActivityNotFoundException) {
            val clipboard = activity.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
            clipboard.setPrimaryClip(ClipData.newPlainText(title, body))
            Toast.makeText(activity, copyMessage, Toast.LENGTH_LONG).show()
        }
    }
}
