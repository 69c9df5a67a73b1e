// Stand-in for the weak-reference Handler library that BaseActivity uses (not served by Maven
// Central): a main-thread Handler and the list of the tasks posted through it.
package log

import android.os.Handler
import android.os.Looper
import java.util.concurrent.locks.Lock
import java.util.concurrent.locks.ReentrantLock

class WeakHandler {
    val lock: Lock = ReentrantLock()

    /** The head of the list that keeps each posted task alive while this handler lives. */
    val runnables = TaskNode(lock, null)

    val handler = Handler(Looper.getMainLooper())
}
