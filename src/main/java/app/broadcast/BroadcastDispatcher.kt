package app.broadcast

import android.content.Context
import app.ui.cardview.AppAdapterHolder

/**
 * An in-process broadcast queue. Each pending entry pairs an Intent (primary) with the list of
 * ReceiverRecords it goes to (secondary); MessageHandler kind 4 drains the queue on message 1.
 */
class BroadcastDispatcher(context: Context) {

    @JvmField
    val appContext: Context = context.applicationContext

    /** Guards [pendingBroadcasts]. */
    @JvmField
    val lock = Any()

    @JvmField
    val pendingBroadcasts = ArrayList<AppAdapterHolder>()
}
