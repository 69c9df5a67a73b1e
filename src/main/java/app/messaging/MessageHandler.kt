/*
 * Runs one of several message routines chosen by kind: a data task inside a Realm, dialog button
 * clicks and dismissals, statistics page loading followed by a posted scroll, draining queued
 * broadcasts, or session-update coroutines. Each constructor sets kind and target, and each
 * routine casts target to its own expected type, so kind and target must match. Unknown kinds fall
 * back to the base Handler.
 */
package app.messaging

import android.content.DialogInterface
import android.content.Intent
import android.os.Handler
import android.os.Looper
import android.os.Message
import android.util.Log
import app.broadcast.BroadcastDispatcher
import app.broadcast.ReceiverRecord
import app.common.PostScrollRunnable
import app.coroutines.CoroutineErrors
import app.data.DataManager
import app.log.Logger
import app.newstatistic.ui.NewStatisticPresenter
import app.offscreen.auth.ReportHelper
import app.session.SessionUpdateTask
import app.timeline.SwitchLambda
import app.ui.cardview.AppAdapterHolder
import io.realm.Realm
import java.lang.ref.WeakReference
import kotlin.coroutines.CoroutineContext

class MessageHandler : Handler {

    // Selects which of the merged handler behaviours this instance runs.
    @JvmField
    val kind: Int

    @JvmField
    var target: Any? = null

    /**
     * Kind 2 on the current thread's looper. Target stays null until assigned, so it must hold a
     * WeakReference before button messages arrive.
     */
    constructor() : super() {
        kind = 2
    }

    constructor(owner: Any?, looper: Looper, type: Int) : super(looper) {
        this.kind = type
        this.target = owner
    }

    /**
     * Main-looper instance of kind 5; the context later seeds the session coroutine scope.
     */
    constructor(backgroundDispatcher: CoroutineContext) : super(Looper.getMainLooper()) {
        kind = 5
        this.target = backgroundDispatcher
    }

    override fun handleMessage(msg: Message) {
        when (kind) {
            1 -> {
                val dataManager = target as DataManager
                // The task gets the message and the manager and runs against a Realm opened for
                // this message.
                val task = SwitchLambda(2, msg, dataManager)
                var realm: Realm?
                realm = null
                // The finally block runs even if the task throws. The realm is then closed unless
                // isClosed reports true.
                try {
                    realm = Realm.getDefaultInstance()
                    task.invoke(realm)
                } finally {
                    if (realm != null && !realm.isClosed) {
                        realm.close()
                    }
                }
            }

            2 -> {
                val what = msg.what

                // -1, -2 and -3 are the DialogInterface button codes. Each is forwarded to the
                // listener in obj together with the dialog, which may be null once it has been
                // collected.
                if (what == -3 || what == -2 || what == -1) {
                    val listener = msg.obj as DialogInterface.OnClickListener
                    val dialog = (target as WeakReference<*>).get() as DialogInterface?
                    listener.onClick(dialog, msg.what)
                } else if (what == 1) {
                    val dialog = msg.obj as DialogInterface
                    dialog.dismiss()
                }
            }

            3 -> {
                val presenter = target as NewStatisticPresenter
                // The page is loaded only when the cache slot for this type and position arg1 is
                // empty. The scroll is posted either way.
                if (presenter.pageCaches[presenter.typeIndex][msg.arg1] == null) {
                    val pageStart = ReportHelper.dateForOffset(presenter.typeIndex, msg.arg1)
                    presenter.loadAndCachePage(pageStart, msg.arg1)
                }
                Logger.log("getDataByPosition", "handleMessage,position:" + msg.arg1)
                presenter.mainHandler.post(PostScrollRunnable(12, presenter, msg))
            }

            4 -> if (msg.what == 1) {
                val broadcastBus = target as BroadcastDispatcher
                // The loop repeats until the queue is empty, so broadcasts queued while receivers
                // run are also delivered.
                while (true) {
                    val capturedReceivers: Array<*>
                    // The pending list is copied and cleared under the lock, and receivers run
                    // outside it, so other threads can queue more meanwhile.
                    synchronized(broadcastBus.lock) {
                        val pendingSize = broadcastBus.pendingBroadcasts.size
                        if (pendingSize <= 0) return
                        capturedReceivers = broadcastBus.pendingBroadcasts.toTypedArray()
                        broadcastBus.pendingBroadcasts.clear()
                    }

                    for (item in capturedReceivers) {
                        val receiverGroup = item as AppAdapterHolder
                        val receiverList = receiverGroup.secondary as ArrayList<*>
                        for (i in receiverList.indices) {
                            val record = receiverList[i] as ReceiverRecord

                            // Dead records are skipped. Each live receiver gets the group's Intent
                            // along with the dispatcher's app context.
                            if (!record.dead) {
                                record.receiver.onReceive(broadcastBus.appContext, receiverGroup.primary as Intent)
                            }
                        }
                    }
                }
            } else {
                super.handleMessage(msg)
            }

            5 -> {
                val what = msg.what
                @Suppress("LiftReturnOrAssignment")
                if (what == 3) {
                    val data = msg.data
                    val eventData = data?.getString("SessionUpdateExtra") ?: ""
                    android.util.Log.d(
                        "SessionLifecycleClient",
                        "Session update received: $eventData"
                    )
                    val scope =
                        CoroutineErrors.scopeOf(target as CoroutineContext)
                    // The update runs in a coroutine scope built from the constructor's context,
                    // so handleMessage returns at once.
                    CoroutineErrors.launch(scope, SessionUpdateTask(eventData, null))
                } else {
                    Log.w(
                        "SessionLifecycleClient",
                        "Received unexpected event from the SessionLifecycleService: $msg"
                    )
                    super.handleMessage(msg)
                }
            }

            else -> super.handleMessage(msg)
        }
    }
}
