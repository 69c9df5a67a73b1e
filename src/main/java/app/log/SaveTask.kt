/*
 * Holds three unrelated behaviours, and the meaning of the three constructor fields depends on
 * which one is used. The no-arg form is a lock-guarded queue of callbacks that drain runs in
 * order. BitmapSaver builds it as (showFeedback, bitmap, onUri) for onSuccess. onSelect reads lock
 * as a list of TextSelectData and target as an Activity.
 */
package app.log

import org.greenrobot.eventbus.EventBus
import android.app.Activity
import android.graphics.Bitmap
import android.net.Uri
import app.dialog.OnItemSelectListener
import app.dialog.TextSelectData
import android.content.Intent
import com.solviria.offscreen.pro.ProActivity
import report.ReportRangeEvent
import java.util.ArrayDeque
import java.util.ArrayList

// Serves as a listener queue, a save-after-permission callback or an item selection handler,
// depending on how it was constructed.
class SaveTask(
    private var running: Boolean,
    private val lock: kotlin.Any,
    private var target: kotlin.Any?,
) :
    PermissionCallback, OnItemSelectListener {

    /**
     * Queue mode: not running, a fresh lock object and a queue created lazily on the first
     * enqueue.
     */
    constructor() : this(false, kotlin.Any(), null)

    fun enqueue(item: (Any?) -> Unit) {
        synchronized(lock) {
            if (target == null) {
                target = ArrayDeque<(Any?) -> Unit>()
            }
            @Suppress("UNCHECKED_CAST")
            (target as ArrayDeque<(Any?) -> Unit>).add(item)
        }
    }

    /**
     * Returns at once if nothing was ever enqueued or a drain is already in progress, so a nested
     * or concurrent call never runs items twice. Items enqueued during the loop are run by the
     * same loop.
     */
    fun drain(resource: Any?) {
        synchronized(lock) {
            if (target == null || running) return
            running = true
        }
        while (true) {
            val item = synchronized(lock) {
                @Suppress("UNCHECKED_CAST")
                val queue = target as ArrayDeque<(Any?) -> Unit>
                // When the queue is empty, running is cleared under the same lock as the poll, so
                // a later enqueue followed by drain starts a new pass.
                queue.poll() ?: run {
                    running = false
                    return
                }
            }
            // Called outside the lock, so other threads can enqueue while an item runs.
            item(resource)
        }
    }

    /**
     * A non-zero index with running false opens the pro screen on target. Otherwise it posts a
     * ReportRangeEvent with the index and the title at that position in the list.
     */
    override fun onSelect(index: Int) {
        if (!running && index != 0) {
            (target as Activity).let { it.startActivity(Intent(it, ProActivity::class.java)) }
        } else {
            val bus = EventBus.getDefault()
            val title = ((lock as ArrayList<*>)[index] as TextSelectData).title
            bus.post(ReportRangeEvent(index, title))
        }
    }

    /**
     * Here running holds the feedback flag, lock the bitmap and target the optional URI callback.
     */
    override fun onSuccess() {
        val uri = BitmapSaver.insertBitmap(running, lock as Bitmap)
        @Suppress("UNCHECKED_CAST")
        val onUri = target as ((android.net.Uri?) -> Unit)?
        onUri?.invoke(uri)
    }

}
