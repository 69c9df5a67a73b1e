/*
 * A dialog fragment base that attaches a show listener to every dialog it creates. When a bottom
 * list dialog is dismissed and has a result holder, it reports the selected tags through EventBus.
 */
package app.dialog

import org.greenrobot.eventbus.EventBus
import android.app.Dialog
import android.content.DialogInterface
import android.os.Bundle
import androidx.fragment.app.DialogFragment
import app.compat2.CompatHelper
import event.MultipleSelectTagEvent

abstract class BaseDialogFragment : DialogFragment() {

    /**
     * When set, the holder's value must be a String, because onDismiss casts it to use as the
     * event's fragment tag.
     */
    var resultHolder: CompatHelper? = null

    final override fun onCreateDialog(bundle: Bundle?): Dialog =
        super.onCreateDialog(bundle).apply { setOnShowListener(DialogShowListener(this@BaseDialogFragment)) }

    final override fun onCancel(dialog: DialogInterface) {
    }

    final override fun onDismiss(dialog: DialogInterface) {
        super.onDismiss(dialog)
        // Nothing is posted without a holder. A null data list gives an empty tag list, and a
        // selected TagSelectData whose tag is null throws.
        resultHolder?.let { holder ->
            if (this is BottomListDialogFragment) EventBus.getDefault().post(MultipleSelectTagEvent(fragmentTag = holder.value as String,
                tagList = dataList?.filterIsInstance<TagSelectData>()?.filter { it.isSelected }?.map { it.tag!! }?.toMutableList() ?: ArrayList())
            )
        }
    }
}
