package app.core

import android.app.Activity
import android.content.Intent

/**
 * A dialog button action that asks the user to pick the Documents folder again; the page handles
 * the result under request code 61726, as StorageHelper's request does. Kind 0 is the only form.
 */
class OpenDocumentTreeAction(private val activity: Activity, private val kind: Int) : (Any?) -> Unit {
    override fun invoke(dialog: Any?) {
        activity.startActivityForResult(Intent(Intent.ACTION_OPEN_DOCUMENT_TREE), 61726)
    }
}
