package app.broadcast

import android.content.BroadcastReceiver
import android.content.IntentFilter

/** A receiver registered with BroadcastDispatcher; a dead record gets no more broadcasts. */
class ReceiverRecord(
    @JvmField val filter: IntentFilter,
    @JvmField val receiver: BroadcastReceiver
) {
    @JvmField
    var dead = false
}
