package app.timeline

import android.widget.PopupWindow
import app.core.PageManager
import app.res2.StringResources
import app.statistic.model.TimeRecord
import com.afollestad.materialdialogs.MaterialDialog
import com.solviria.offscreen.data.db.module.Focus
import com.solviria.offscreen.data.db.module.Tag
import event.FocusUpdatedEvent
import io.realm.Realm
import navigation.FocusDetailNavigator
import org.greenrobot.eventbus.EventBus

/**
 * The operations popup of a focus row (type 7) on the timeline: a tag row sets the focus's tag,
 * operation 0 opens the focus for editing and operation 1 deletes it after a confirmation. kind is
 * the value TimelineItemMenuListener passes (1).
 */
class FocusRecordMenuListener(
    val popupWindow: PopupWindow,
    val item: TimeRecord,
    val view: TimelineOperationView,
    val kind: Int
) : ItemClickListener {

    override fun onTagClick(tag: Tag) {
        popupWindow.dismiss()
        val id = item.id ?: return
        val realm = Realm.getDefaultInstance()
        try {
            val focus = realm.where(Focus::class.java).equalTo("id", id).findFirst() ?: return
            realm.executeTransaction { focus.tagId = tag.id }
        } finally {
            realm.close()
        }
        EventBus.getDefault().post(FocusUpdatedEvent())
    }

    override fun showConfirmDialog(code: Int, operationItem: OperationItem) {
        popupWindow.dismiss()
        if (code == 0) {
            val activity = PageManager.getTopPage() ?: return
            item.id?.let { FocusDetailNavigator.start(activity, it) }
            return
        }
        val dialog = MaterialDialog(view.context)
        dialog.title(StringResources.time_line_operation_delete_focus_confirm_title)
        dialog.negativeButton(StringResources.dialog_cancel)
        // Mode 1 deletes the focus in its own realm and posts FocusUpdatedEvent, which reloads the
        // timeline.
        dialog.positiveButton(StringResources.dialog_confirm) { TimelineItemUpdater(item, 1).invoke(it) }
        dialog.show()
    }
}
