/*
 * Handles clicks in a timeline popup for one record, and every click handler first dismisses the
 * popup. Picking a tag hands it to TimelineTags.applyTag. Confirming a dialog rewrites the
 * isManual flag on the non-deleted SessionDraft rows between the first pickup and this record. It
 * then refreshes the daily data around the record and posts a TimelineChangedEvent so that views
 * reload. The Realm given to the constructor is used for the writes and is never closed here.
 */
package app.timeline

import org.greenrobot.eventbus.EventBus
import com.afollestad.materialdialogs.MaterialDialog
import android.widget.PopupWindow

import app.timeline.TimelineOperationView
import app.data.DataManager
import app.event.TimelineChangedEvent
import app.session.SessionDraft
import app.res2.StringResources
import app.statistic.model.TimeRecord

import com.solviria.offscreen.data.db.module.Tag

import io.realm.Realm

class OperationMenuListener(val popupWindow: PopupWindow, val view: TimelineOperationView, val item: TimeRecord, val firstPickupItem: TimeRecord, val realm: Realm, val mode: Int) : ItemClickListener {

    /**
     * Only mode 0 acts on a tag click; any other mode leaves the popup open and does nothing.
     */
    override fun onTagClick(tag: Tag) {
        when (mode) {
            0 -> {
                popupWindow.dismiss()
                TimelineTags.applyTag(tag, item, view.context, realm)
            }
        }
    }

    /**
     * The code and operationItem arguments are not read; the mode alone picks the dialog text and
     * whether isManual is set to true or false.
     */
    override fun showConfirmDialog(code: Int, operationItem: OperationItem) {
        when (mode) {
            0 -> {
                popupWindow.dismiss()
                val dialog = MaterialDialog(view.context)
                dialog.title(StringResources.time_line_operation_to_sleep_confirm_title)
                dialog.message(StringResources.time_line_operation_to_sleep_confirm_msg)
                dialog.negativeButton(StringResources.dialog_cancel)
                dialog.positiveButton(StringResources.dialog_confirm) {
                    // Marks the records from the first pickup up to this item as sleep
                    val startDate = firstPickupItem.startDate
                    val endDate = item.startDate
                    // The flags are written inside a manual transaction on the shared Realm, and
                    // this runs on the dialog's positive-button callback.
                    realm.beginTransaction()
                    val query = realm.where(SessionDraft::class.java)
                    query.equalTo("isDeleted", false)
                    // Both bounds are inclusive on start, so rows starting exactly at either
                    // record's time are included; if the first pickup starts after this record,
                    // the range is empty and nothing is changed.
                    query.greaterThanOrEqualTo("start", startDate)
                    query.lessThanOrEqualTo("start", endDate)
                    query.sort("start")
                    for (record in query.findAll()) {
                        record.isManual = true
                    }
                    realm.commitTransaction()
                    // The daily refresh runs only after the commit, so it reads the updated flags.
                    DataManager.instance.updateDailyAround(item.startDate, realm)
                    EventBus.getDefault().post(TimelineChangedEvent())
                }
                dialog.show()
            }
            else -> {
                popupWindow.dismiss()
                val dialog = MaterialDialog(view.context)
                dialog.title(StringResources.time_line_operation_to_break_confirm_title)
                dialog.message(StringResources.time_line_operation_to_break_confirm_msg)
                dialog.negativeButton(StringResources.dialog_cancel)
                dialog.positiveButton(StringResources.dialog_confirm) {
                    // Marks the records from this item up to the first pickup as no longer sleep
                    val startDate = item.startDate
                    // The bounds are the reverse of mode 0: this record's start is the lower bound
                    // and the first pickup's start is the upper one.
                    val endDate = firstPickupItem.startDate
                    realm.beginTransaction()
                    val query = realm.where(SessionDraft::class.java)
                    query.equalTo("isDeleted", false)
                    query.greaterThanOrEqualTo("start", startDate)
                    query.lessThanOrEqualTo("start", endDate)
                    query.sort("start")
                    for (record in query.findAll()) {
                        record.isManual = false
                    }
                    realm.commitTransaction()
                    DataManager.instance.updateDailyAround(item.startDate, realm)
                    EventBus.getDefault().post(TimelineChangedEvent())
                }
                dialog.show()
            }
        }
    }
}
