package app.timeline

import android.widget.PopupWindow
import android.widget.Toast
import app.data.DataManager
import app.event.TimelineChangedEvent
import app.res2.StringResources
import app.session.SessionDraft
import app.statistic.model.TimeRecord
import com.afollestad.materialdialogs.MaterialDialog
import com.solviria.offscreen.data.db.module.Tag
import io.realm.Realm
import org.greenrobot.eventbus.EventBus
import java.util.Date

/**
 * The operations popup of a pickup row (types 3, 4 and 5) on the timeline: a tag row records the
 * pickup's span as a focus on that tag, and operation 0 deletes the pickup after a confirmation.
 * kind is the value TimelineItemMenuListener passes (1).
 */
class PickupRecordMenuListener(
    val kind: Int,
    val popupWindow: PopupWindow,
    val item: TimeRecord,
    val realm: Realm,
    val view: TimelineOperationView
) : ItemClickListener {

    override fun onTagClick(tag: Tag) {
        popupWindow.dismiss()
        TimelineTags.applyTag(tag, item, view.context, realm)
    }

    override fun showConfirmDialog(code: Int, operationItem: OperationItem) {
        popupWindow.dismiss()
        val dialog = MaterialDialog(view.context)
        dialog.title(StringResources.time_line_operation_delete_pickup_confirm_title)
        dialog.message(StringResources.time_line_operation_delete_pickup_confirm_msg)
        dialog.negativeButton(StringResources.dialog_cancel)
        dialog.positiveButton(StringResources.dialog_confirm) { deletePickup() }
        dialog.show()
    }

    /**
     * Marks the screen sessions that overlap the row's span as deleted and recalculates the days
     * around it; with no such session a toast tells the pickup could not be deleted.
     */
    fun deletePickup() {
        val end = Date(item.startDate.time + item.durationMillis)
        realm.beginTransaction()
        val sessions = realm.where(SessionDraft::class.java)
            .equalTo("isDeleted", false)
            .greaterThan("end", item.startDate)
            .lessThan("start", end)
            .findAll()
        val count = sessions.size
        for (session in sessions.toList()) {
            session.isDeleted = true
        }
        realm.commitTransaction()
        if (count == 0) {
            Toast.makeText(view.context, StringResources.time_line_operation_delete_pickup_internal_error, Toast.LENGTH_SHORT).show()
            return
        }
        DataManager.instance.updateDailyAround(item.startDate, realm)
        EventBus.getDefault().post(TimelineChangedEvent())
    }
}
