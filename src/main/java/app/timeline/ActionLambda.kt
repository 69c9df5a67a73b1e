/*
 * Packs several one-argument callbacks into a single Function1, where kind picks the branch and
 * first, second and third hold the values that branch casts. One branch saves a time record as a
 * Focus row. Another closes an element channel with a cause and passes the remaining elements to a
 * callback. A third attaches a lifecycle observer for a navigation entry, and the last runs an
 * element callback and reports any exception it produces. Every branch returns Unit, and only the
 * channel and observer branches read the invoke argument.
 */
package app.timeline

import androidx.fragment.app.Fragment
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleObserver
import app.binding.GuideBinding
import app.channels.CellSegment
import app.channels.ChannelResults
import app.channels.ChannelSymbols
import app.channels.ClosedResult
import app.channels.ElementChannel
import app.channels.FailedResult
import app.common.AppUtils
import app.coroutines.CancellableWaiter
import app.coroutines.CoroutineExceptions
import app.delivery.UndeliveredElements
import app.navigation.NavigationEntry
import app.navigator.PairedStateHolder
import app.statistic.model.TimeRecord
import app.data.DataManager
import com.solviria.offscreen.data.db.module.Focus
import com.solviria.offscreen.data.db.module.Tag
import io.realm.Realm
import java.util.Date
import java.util.UUID
import java.util.concurrent.TimeUnit
import kotlin.coroutines.CoroutineContext

/**
 * Kinds 0, 1 and 2 have their own branches, and any other value runs the element callback branch.
 */
class ActionLambda(val first: Any?, val second: Any?, val third: Any?, val kind: Int) : Function1<Any?, Any> {
    override fun invoke(argument: Any?): Any {
        when (kind) {
            0 -> {
                val cause = first as Tag
                val inputData = second as TimeRecord
                val realm = third as Realm
                // The end time is start plus duration, and both duration fields hold whole seconds
                // cut down by toSeconds. For example, 90500 ms from start t ends at t + 90.5 s and
                // stores 90.0 twice.
                AppUtils.saveFocus(
                    Focus(
                        UUID.randomUUID().toString(),
                        DataManager.instance.deviceId,
                        cause.id,
                        inputData.startDate,
                        Date(inputData.startDate.time + inputData.durationMillis),
                        TimeUnit.MILLISECONDS.toSeconds(inputData.durationMillis).toDouble(),
                        TimeUnit.MILLISECONDS.toSeconds(inputData.durationMillis).toDouble(),
                        "",
                        ""
                    ), realm
                )
                return Unit
            }
            1 -> {
                // The argument is the close cause, and it goes to the callback in first before the
                // channel is touched.
                val cause = argument as Throwable
                (first as (Throwable) -> Any?)(cause)
                val holder = second as GuideBinding
                val channel = holder.channel as ElementChannel
                val noCause = ChannelSymbols.NO_CLOSE_CAUSE
                // Store the close cause unless another one is already set
                var closedByThis = false
                while (true) {
                    val causeUpdater = ElementChannel.closeCauseUpdater
                    if (causeUpdater.compareAndSet(channel, noCause, cause)) {
                        closedByThis = true
                        break
                    }
                    // A failed compareAndSet while the cause still reads NO_CLOSE_CAUSE is
                    // retried. Any other stored cause means another close won.
                    if (causeUpdater.get(channel) !== noCause) {
                        break
                    }
                }
                // Mark the channel as closed in the upper bits of the status word
                do {
                    val statusUpdater = ElementChannel.sendersAndCloseStatusUpdater
                    val status = statusUpdater.get(channel)
                    // The top 4 bits hold the close state and the low 60 bits the sender counter.
                    // State 0 becomes 2 and state 1 becomes 3, while the counter is kept, so state
                    // 0 with counter 5 becomes (2 shl 60) + 5. Any other state leaves the word as
                    // it is.
                    val closeState = (status shr 60).toInt()
                    val counter: Long
                    val newState: Int
                    if (closeState == 0) {
                        counter = status and 0xfffffffffffffffL
                        newState = 2
                    } else if (closeState == 1) {
                        counter = status and 0xfffffffffffffffL
                        newState = 3
                    } else {
                        break
                    }
                } while (!statusUpdater.compareAndSet(channel, status, (newState.toLong() shl 60) + counter))
                channel.completeClose()
                if (closedByThis) {
                    // The handler slot is swapped to CLOSE_HANDLER_CLOSED when empty and to
                    // CLOSE_HANDLER_INVOKED when a handler was set, so that handler runs at most
                    // once, with the stored cause. The inner loop retries while the slot still
                    // holds the same handler, and the outer loop rereads it after a change.
                    handler@ while (true) {
                        val handlerUpdater = ElementChannel.closeHandlerUpdater
                        val handler = handlerUpdater.get(channel)
                        val marker = if (handler == null) ChannelSymbols.CLOSE_HANDLER_CLOSED else ChannelSymbols.CLOSE_HANDLER_INVOKED
                        do {
                            if (handlerUpdater.compareAndSet(channel, handler, marker)) {
                                if (handler == null) {
                                    break@handler
                                }
                                (handler as (Throwable?) -> Unit)(ElementChannel.closeCauseUpdater.get(channel) as Throwable?)
                                break@handler
                            }
                        } while (handlerUpdater.get(channel) === handler)
                    }
                }
                // Hand every element still buffered to the undelivered callback
                var unit: Unit?
                do {
                    // Each pass tries to take one more result. A FailedResult is mapped to null, a
                    // non-null result goes with the cause to the callback in third, and passes
                    // repeat until one yields null.
                    val receiving = holder.channel as ElementChannel
                    val receiversUpdater = ElementChannel.receiversUpdater
                    val receivers = receiversUpdater.get(receiving)
                    val status = ElementChannel.sendersAndCloseStatusUpdater.get(receiving)
                    val closed = receiving.isClosed(status, true)
                    unit = null
                    var result: Any?
                    if (closed) {
                        result = ClosedResult(ElementChannel.closeCauseUpdater.get(receiving) as Throwable?)
                    } else {
                        result = ChannelResults.FAILED
                        // A receive is tried only while the receivers counter is below the senders
                        // counter in the low 60 bits, so a sent cell may still hold an element.
                        if (receivers < (status and 0xfffffffffffffffL)) {
                            val waiter = ChannelSymbols.INTERRUPTED_RECEIVE
                            var segment = ElementChannel.receiveSegmentUpdater.get(receiving) as CellSegment
                            while (true) {
                                if (receiving.isClosed(ElementChannel.sendersAndCloseStatusUpdater.get(receiving), true)) {
                                    result = ClosedResult(ElementChannel.closeCauseUpdater.get(receiving) as Throwable?)
                                    break
                                }
                                // The cell index is claimed atomically, then split into segment id
                                // and cell. With a segment size of 32, index 70 maps to segment 2,
                                // cell 6.
                                val index = receiversUpdater.getAndIncrement(receiving)
                                val segmentSize = ChannelSymbols.SEGMENT_SIZE
                                val segmentId = index / segmentSize
                                val cellIndex = (index % segmentSize).toInt()
                                val current: CellSegment
                                if (segment.id != segmentId) {
                                    // When the segment cannot be found, the loop claims a fresh
                                    // index instead of using this one.
                                    current = receiving.findReceiveSegment(segmentId, segment) ?: continue
                                } else {
                                    current = segment
                                }
                                val cellResult = receiving.updateCellReceive(current, cellIndex, index, waiter)
                                // A suspend outcome hooks cancellation to this cell, waits for
                                // buffer expansion at this index and leaves with the FAILED
                                // result.
                                if (cellResult === ChannelSymbols.SUSPEND) {
                                    (waiter as? CancellableWaiter)?.invokeOnCancellation(current, cellIndex)
                                    receiving.waitExpandBufferCompletion(index)
                                    current.onSlotCleaned()
                                    break
                                }
                                // Any outcome other than FAILED or the two suspend markers is the
                                // received element.
                                if (cellResult !== ChannelSymbols.FAILED) {
                                    if (cellResult === ChannelSymbols.SUSPEND_NO_WAITER) {
                                        throw IllegalStateException("unexpected")
                                    }
                                    current.cleanPrev()
                                    result = cellResult
                                    break
                                }
                                // A FAILED cell moves on to the next index, keeping the current
                                // segment as the starting point.
                                if (index < receiving.sendersCount()) {
                                    current.cleanPrev()
                                }
                                segment = current
                            }
                        }
                    }
                    if (result is FailedResult) {
                        result = null
                    }
                    if (result != null) {
                        (third as (Any?, Throwable) -> Any?)(result, cause)
                        unit = Unit
                    }
                } while (unit != null)
                return Unit
            }
            2 -> {
                val owner = argument
                val holder = first as PairedStateHolder
                val fragment = second as Fragment
                val pending = holder.pendingOps.any { (it as Pair<*, *>).first == fragment.N }
                // The observer is added only for a non-null argument and when no pending
                // operation's first value equals the fragment's N.
                if (owner != null && !pending) {
                    val viewOwner = fragment.k()
                    viewOwner.b()
                    val registry = viewOwner.d
                    if (registry.c.a(Lifecycle.State.CREATED)) {
                        val entry = third as NavigationEntry
                        // The observer comes from observerFactory for the navigation entry in
                        // third, and is registered only when the check against
                        // Lifecycle.State.CREATED passes.
                        registry.a(holder.observerFactory.invoke(entry) as LifecycleObserver)
                    }
                }
                return kotlin.Unit
            }
            else -> {
                // The callback in first runs with second as its input, and a non-null returned
                // exception is handed to the coroutine exception handling for the context in
                // third.
                val exception = UndeliveredElements.callCatching(first as (Any?) -> Unit, second, null)
                if (exception != null) {
                    CoroutineExceptions.handle(exception, third as CoroutineContext)
                }
                return Unit
            }
        }
    }
}
