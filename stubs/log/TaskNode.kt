// Stand-in for the weak-reference Handler library (see WeakHandler.kt): one task in the list.
package log

import java.lang.ref.WeakReference
import java.util.concurrent.locks.Lock

class TaskNode(val lock: Lock, runnable: Runnable?) {
    var next: TaskNode? = null
    var prev: TaskNode? = null

    /**
     * What gets posted: it holds the task and this node only weakly, so the message queue keeps
     * no page alive. When it runs it unlinks the node, then runs the task.
     */
    val wrapper: Runnable

    init {
        val task = WeakReference(runnable)
        val node = WeakReference(this)
        wrapper = Runnable {
            node.get()?.unlink()
            task.get()?.run()
        }
    }

    private fun unlink() {
        lock.lock()
        try {
            prev?.next = next
            next?.prev = prev
            next = null
            prev = null
        } finally {
            lock.unlock()
        }
    }
}
