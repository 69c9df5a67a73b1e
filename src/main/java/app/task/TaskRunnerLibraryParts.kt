// The kinds of TaskRunner that are copies of library internals: Play services' task
// continuation (0), fragment's special-effects controller (1, 2), AppsFlyer's SDK (3 to 5) and
// emoji2's font-request loader (6). Nothing in the app builds a TaskRunner of these kinds; they
// stand apart here because they reach into the libraries' private members under lost names and
// can't compile against the real libraries (left-out.txt, README). TaskRunner keeps the payment kind.
package app.task

import android.content.Context
import android.content.Intent
import android.view.View
import app.common.AppUtils
import app.common.AppUtils2
import app.offscreen.auth.EmojiInitializer
import app.emoji.EmojiCompatImpl
import app.emoji.EmojiConfigHolder
import app.emoji.EmojiLoadCallback
import app.tasks.Task
import app.tasks.TaskCompletionSource
import androidx.fragment.app.d_2
import androidx.fragment.app.e0_2
import androidx.fragment.app.i
import com.appsflyer.internal.AFb1vSDK
import com.appsflyer.internal.AFd1iSDK
import com.appsflyer.internal.AFi1aSDK
import com.appsflyer.internal.AFi1lSDK
import java.util.concurrent.Callable
import java.util.concurrent.Executor
import java.util.concurrent.ThreadPoolExecutor

/**
 * Holds three untyped slots whose meaning depends on kind. run casts each slot to the type its
 * kind expects, so a slot of the wrong type throws ClassCastException, and a kind outside 0 to 6
 * does nothing.
 */
class TaskRunnerLibraryParts(
    @JvmField val first: Any?,
    @JvmField val second: Any?,
    @JvmField val third: Any?,
    @JvmField val kind: Int,
) : Runnable {
    override fun run() {
        when (kind) {
            0 -> {
                // The Task returned by call gets a TaskCompletionListener built on the completion
                // source, run on the executor. If call throws or gives back something other than a
                // Task, the exception is set on the completion source's task instead.
                val callable = first as Callable<*>
                val executor = second as Executor
                val taskCompletionSource = third as TaskCompletionSource<*>
                try {
                    (callable.call() as Task<*>).addOnCompleteListener(executor, TaskCompletionListener(taskCompletionSource, 2))
                } catch (e: Exception) {
                    taskCompletionSource.task.setException(e)
                }
            }
            1 -> {
                @Suppress("UNCHECKED_CAST")
                val list = first as MutableList<e0_2>
                val operation = second as e0_2
                val controller = third as i
                // The operation is handled only while the list still holds it, so running twice
                // for the same operation acts once.
                if (list.contains(operation)) {
                    list.remove(operation)
                    val view = operation.c.V_3
                    val finalState = operation.a
                    finalState.a(view)
                }
            }
            2 -> {
                val controller = first as i
                val animationInfo = third as d_2
                controller.a.endViewTransition(second as View)
                animationInfo.d()
            }
            // Kinds 3 to 5 pass the first, second and third slots, in that order, to a static
            // method of the first slot's class.
            3 -> {
                AFb1vSDK.a(first as AFb1vSDK, second as Context, third as Intent)
            }
            4 -> {
                AFd1iSDK.a(first as AFd1iSDK, second as Throwable, third as String)
            }
            5 -> {
                AFi1aSDK.d(first as AFi1aSDK, second as AFi1lSDK, third as Runnable)
            }
            6 -> {
                val emojiInitializer = first as EmojiInitializer
                val appUtils2 = second as AppUtils2
                val threadPoolExecutor = third as ThreadPoolExecutor
                try {
                    // A missing config becomes a RuntimeException, so it takes the same failure
                    // path as any other error in this branch.
                    val config = AppUtils.createEmojiConfig(emojiInitializer.context)
                        ?: throw RuntimeException("EmojiCompat font provider not available on this device.")
                    val emojiCompatImpl = config.metadataLoader as EmojiCompatImpl
                    // The pool is stored under the loader's lock before load is called.
                    synchronized(emojiCompatImpl.lock) {
                        emojiCompatImpl.executor = threadPoolExecutor
                    }
                    (config.metadataLoader as EmojiConfigHolder).load(EmojiLoadCallback(appUtils2, threadPoolExecutor))
                } catch (e5: Throwable) {
                    // Any Throwable here, including one thrown by load or by a cast, is reported
                    // to appUtils2. The pool is then shut down and accepts no new tasks.
                    appUtils2.onFailure(e5)
                    threadPoolExecutor.shutdown()
                }
            }
        }
    }
}
