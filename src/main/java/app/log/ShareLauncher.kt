/*
 * Shares a saved image through the system chooser and shows a failure dialog when no URI is given.
 * Its type matches the onUri parameter of BitmapSaver.saveBitmapWithCallback, and one shared
 * INSTANCE is used.
 */
package app.log

import android.content.Intent
import android.net.Uri
import android.text.TextUtils
import app.core.PageManager
import app.core.ResourceUtils
import app.res2.StringResources

class ShareLauncher private constructor() : (Uri?) -> Unit {
    companion object {
        val INSTANCE = ShareLauncher()
    }

    override fun invoke(imageUri: Uri?) {
        if (imageUri == null) {
            val dialog = com.afollestad.materialdialogs.MaterialDialog(PageManager.getTopPage()!!)
            dialog.title(StringResources.share_fail)
            dialog.positiveButton(StringResources.dialog_ok)
            dialog.show()
            return
        }
        val activity = PageManager.getTopPage()!!
        // Always null, so the chooser title always falls back to the app name.
        val chooserTitle: String? = null
        val intent = Intent(Intent.ACTION_SEND)
        intent.type = "image/png"
        intent.putExtra(Intent.EXTRA_STREAM, imageUri)
        intent.putExtra(Intent.EXTRA_SUBJECT, null as String?)
        intent.putExtra(Intent.EXTRA_TEXT, null as String?)
        // The intent is started from the top page with FLAG_ACTIVITY_NEW_TASK; no subject or text
        // is added, only the PNG stream.
        intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
        activity.startActivity(
            Intent.createChooser(
                intent,
                if (TextUtils.isEmpty(chooserTitle)) ResourceUtils.getString2(StringResources.app_name) else chooserTitle
            )
        )
    }

}
