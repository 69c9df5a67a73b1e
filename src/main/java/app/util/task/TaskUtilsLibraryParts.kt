/*
 * Stateless helpers gathered in one companion. They cover encrypted reads and writes of the
 * "vkeyid_settings" preferences under a lock on TaskUtils' class, and ListenableTask helpers that
 * build a finished task, run a Callable on an executor, join a list of tasks or block until a task
 * settles. Others parse path data into PathSegment commands, handle EdgeEffect pull and distance
 * with the API 31 methods where present, look up a ViewModel and parse ';'-separated "key={value}"
 * results. The blocking waits share executeTask for listener setup and getTaskResult for turning a
 * finished task into a value or an exception.
 */
package app.util.task

// The parts of TaskUtils that are copies of library internals: Play services' Tasks helpers
// (forResult, await, whenAll, callOnExecutor), androidx's vector path parser, EdgeEffect compat,
// lifecycle's ViewModelProvider lookup, and a payment SDK's encrypted settings, result parsing
// and shared client. Nothing in the app calls them; they reach classes whose names were lost and
// can't compile (left-out.txt, README). TaskUtils keeps copyFloatArray and getSystemProperty.


import path.PathSegment

import tracking.EventTracker

import R2.j_2

import S.d_2

import edge.EdgeEffectApi31

import crypto.CipherUtils

import compat.PermissionCompat

import sync.CountDownHolder

import execution.TaskRunnable

import callback.CallbackHolder

import android.content.Context
import android.os.Build
import android.widget.EdgeEffect

import androidx.lifecycle.ViewModelStore

import app.offscreen.auth.AuthSignClient

import tasks.ListenableTask
import tasks.TaskConstants
import tasks.TaskCountdownListener


import app.ui2.ViewUtils

import app.ui.cardview.AppAdapterHolder

import app.database.adapters.TaggedHolder

import viewmodel.ViewModelHolder

import logging.EventLogger


import java.util.concurrent.Callable
import java.util.concurrent.CancellationException
import java.util.concurrent.CountDownLatch
import java.util.concurrent.ExecutionException
import java.util.concurrent.Executor
import java.util.concurrent.TimeUnit
import java.util.concurrent.TimeoutException
import java.util.regex.Pattern


abstract class TaskUtilsLibraryParts {
    abstract fun callbackHolder(): CallbackHolder

    companion object {
        /**
         * Null comes back for a null context, an empty key, a missing or empty stored entry, and
         * any Throwable from reading or decrypting. The lock is the same one storeSettingValue
         * takes, so a read and a write of these settings never overlap.
         */
        @JvmStatic
        fun readSettingValue(context: Context?, key: String?): String? {
            val value: String?
            synchronized(TaskUtils::class.java) {
                value = if (context == null || PermissionCompat.isEmpty("vkeyid_settings") || PermissionCompat.isEmpty(key)) {
                    null
                } else {
                    try {
                        val privateSharedPreferences =
                            context.getSharedPreferences("vkeyid_settings", 0)
                        // The "" default makes a missing key take the same path as a stored empty
                        // string.
                        val stored = privateSharedPreferences.getString(key, "")
                        if (!PermissionCompat.isEmpty(stored)) {
                            val cipherKey = CipherUtils.defaultKey()
                            CipherUtils.decrypt(cipherKey, stored)
                        } else {
                            null
                        }
                    } catch (e: Throwable) {
                        null
                    }
                }
            }
            return value
        }

        /**
         * The new task goes to the executor in a TaskRunnable of kind 29 together with the
         * callable. It is returned as soon as execute() returns, without waiting for the callable.
         */
        @JvmStatic
        fun callOnExecutor(executor: Executor?, executableCallback: Callable<*>?): ListenableTask<*> {
            j_2.h(executor, "Executor must not be null")
            val task2 = ListenableTask<Any?>()
            executor!!.execute(TaskRunnable(29, task2, executableCallback))
            return task2
        }

        /**
         * Cuts the string at each command letter that nextStart finds and turns every non-blank
         * piece into a segment of its first letter and its numbers. For "M1,2L3 4z", the first
         * pass finds 'L' at 4 and yields M [1, 2], and the second finds 'z' at 8 and yields L [3,
         * 4]. The loop then stops with start at 8 and end at 9.
         */
        @JvmStatic
        fun parsePathData(pathData: String): Array<PathSegment> {
            val list = ArrayList<PathSegment>()
            var start = 0
            var end = 1
            while (end < pathData.length) {
                // Searching from end, which is at least start + 1, skips the letter that begins
                // the current piece.
                end = nextStart(pathData, end)
                val s = pathData.substring(start, end).trim { it <= ' ' }
                if (s.isNotEmpty()) {
                    val floatArray = getFloats(s)
                    list.add(PathSegment(s[0], floatArray))
                }
                start = end
                end++
            }
            // A single letter left at the end, such as the final z above or a whole string of "z",
            // is added with no numbers because the loop never sliced it.
            if (end - start == 1 && start < pathData.length) {
                list.add(PathSegment(pathData[start], FloatArray(0)))
            }
            return list.toTypedArray()
        }

        @JvmStatic
        fun copyPathData(source: Array<PathSegment>): Array<PathSegment> {
            val size = source.size
            return Array(size) { index -> PathSegment(source[index]) }
        }

        @JvmStatic
        fun getEdgeDistance(effect: EdgeEffect): Float {
            return if (Build.VERSION.SDK_INT >= 31) {
                EdgeEffectApi31.getDistance(effect)
            } else {
                0.0f
            }
        }

        /**
         * The key is the default-key prefix plus ViewModelHolder's canonical name, so each lookup
         * in a given store uses the same key. A class without a canonical name is rejected before
         * any lookup.
         */
        @JvmStatic
        fun getViewModel(viewModelStore: ViewModelStore): ViewModelHolder {
            val extras = q0.a_2.b
            val factoryProducer = ViewModelHolder.factory
            val tagged = TaggedHolder(viewModelStore, factoryProducer, extras)
            val modelClass = ViewModelHolder::class
            val name = ViewUtils.canonicalName(modelClass)
                ?: throw IllegalArgumentException("Local and anonymous classes can not be ViewModels")
            return tagged.getViewModel(modelClass, "androidx.lifecycle.ViewModelProvider.DefaultKey:" + name) as ViewModelHolder
        }

        /**
         * From API 31 the platform's pull result is returned. Below that, d_2.a is called and
         * deltaDistance comes back unchanged.
         */
        @JvmStatic
        fun onEdgePull(effect: EdgeEffect, deltaDistance: Float, displacement: Float): Float {
            return if (Build.VERSION.SDK_INT >= 31) {
                EdgeEffectApi31.onPullDistance(effect, deltaDistance, displacement)
            } else {
                d_2.a(effect, deltaDistance, displacement)
                deltaDistance
            }
        }

        /**
         * A null or empty list gives forResult(null). Every element is checked for null before any
         * listener is registered, so a list with a null leaves all its tasks untouched. The single
         * TaskCountdownListener is built with the list's size, for example 3 for three tasks, and
         * is passed to c, b and a of each task on the default executor.
         */
        @JvmStatic
        fun whenAllTasks(tasks: List<e3.h<*>?>?): ListenableTask<*> {
            if (tasks == null || tasks.isEmpty()) {
                return forResult(null)
            }
            for (task in tasks) {
                if (task == null) {
                    throw NullPointerException("null tasks are not accepted")
                }
            }
            val task2 = ListenableTask<Any?>()
            val countdownListener = TaskCountdownListener(tasks.size, task2)
            for (task3 in tasks) {
                val executor = TaskConstants.defaultExecutor
                task3!!.c(executor, countdownListener)
                task3.b(executor, countdownListener)
                task3.a(executor, countdownListener)
            }
            return task2
        }

        /**
         * Does nothing for an empty key or a null context. The value is encrypted with
         * CipherUtils.defaultKey(), the same key readSettingValue decrypts with, and is saved
         * under key. Any Throwable along the way is caught and dropped, so the caller gets no sign
         * of failure.
         */
        @JvmStatic
        fun storeSettingValue(context: Context?, key: String?, value: String?) {
            synchronized(TaskUtils::class.java) {
                if (!PermissionCompat.isEmpty("vkeyid_settings") &&
                    !PermissionCompat.isEmpty(key)
                ) {
                    if (context != null) {
                        try {
                            val cipherKey = CipherUtils.defaultKey()
                            val encrypted = CipherUtils.encrypt(
                                cipherKey,
                                value
                            )
                            val hashMap = HashMap<String?, String?>()
                            hashMap.put(key, encrypted)
                            PermissionCompat.saveAll(context, "vkeyid_settings", hashMap)
                        } catch (e: Throwable) {
                        }
                    }
                    return
                }
                return
            }
        }

        /**
         * Each ';'-separated piece is split at its first "={": the text before it is the key, and
         * the value runs from there to the last '}'. For example, "a={1};b={x}" gives a→1 and b→x,
         * and a repeated key keeps its last value. A piece without "={", an empty input included,
         * makes substring throw StringIndexOutOfBoundsException.
         */
        @JvmStatic
        fun parseResultString(str: String): HashMap<String, String> {
            val split = Pattern.compile(";").split(str)
            val hashMap = HashMap<String, String>()
            for (s in split) {
                val substring = s.substring(0, s.indexOf("={"))
                val prefix = substring + "={"
                hashMap.put(
                    substring,
                    s.substring(s.indexOf(prefix) + prefix.length, s.lastIndexOf("}"))
                )
            }
            return hashMap
        }

        // Returns the value of the "key={value}" entry in a ';'-separated result, or "?" if absent
        @JvmStatic
        fun extractValue(result: String?, key: String?): String? {
            // (^|;) lets the key match only at the start or right after a ';', so key "a" finds 2
            // in "ba={1};a={2}", and the value stops at the first '}'. A failure such as a null
            // result is printed and ends in "?".
            try {
                val matcher = Pattern.compile("(^|;)" + key + "=\\{([^}]*?)\\}").matcher(result)
                if (matcher.find()) {
                    return matcher.group(2)
                }
            } catch (e: Throwable) {
                try {
                    e.printStackTrace()
                } catch (e1: Throwable) {
                }
            }
            return "?"
        }

        /**
         * A task that is already complete returns at once. Otherwise a CountDownHolder of kind 9
         * is hung on all three outcomes, and the thread waits on its CountDownLatch with no time
         * limit.
         */
        @JvmStatic
        @Throws(InterruptedException::class, ExecutionException::class)
        fun awaitTask(task: ListenableTask<*>): Any? {
            j_2.f("Must not be called on the main application thread")
            j_2.e()
            if (task.isComplete()) {
                return getTaskResult(task)
            }
            val countingCallback = CountDownHolder(9)
            executeTask(task, countingCallback)
            (countingCallback.value as CountDownLatch).await()
            return getTaskResult(task)
        }

        @JvmStatic
        @Throws(InterruptedException::class, ExecutionException::class, TimeoutException::class)
        fun awaitTask(task: ListenableTask<*>?, timeUnit: TimeUnit?): Any? {
            j_2.f("Must not be called on the main application thread")
            j_2.e()
            j_2.h(task, "Task must not be null")
            j_2.h(timeUnit, "TimeUnit must not be null")
            if (task!!.isComplete()) {
                return getTaskResult(task)
            }
            val countingCallback = CountDownHolder(9)
            executeTask(task, countingCallback)
            // The wait is 30000 of the given unit, for example 30 seconds for MILLISECONDS. When
            // it runs out, TimeoutException is thrown, and nothing here cancels the task.
            if ((countingCallback.value as CountDownLatch).await(30000, timeUnit)) {
                return getTaskResult(task)
            }
            throw TimeoutException("Timed out waiting for Task")
        }

        /**
         * The same holder is registered for success, failure and cancel, so any one of the three
         * outcomes reaches it.
         */
        private fun executeTask(task: ListenableTask<*>, countDownHolder: CountDownHolder) {
            val executor = TaskConstants.defaultExecutor
            task.addOnSuccessListener(executor, countDownHolder)
            task.addOnFailureListener(executor, countDownHolder)
            task.addOnCanceledListener(executor, countDownHolder)
        }

        @JvmStatic
        fun forResult(obj: Any?): ListenableTask<*> {
            val task = ListenableTask<Any?>()
            task.setResult(obj)
            return task
        }

        /**
         * Success is checked before cancel, and every other state is treated as a failure wrapped
         * in ExecutionException. Callers check that the task is complete before calling this.
         */
        @JvmStatic
        @Throws(ExecutionException::class)
        fun getTaskResult(task: ListenableTask<*>): Any? {
            return if (task.isSuccessful()) {
                task.getResult()
            } else if (task.canceled) {
                throw CancellationException("Task is already canceled")
            } else {
                throw ExecutionException(task.getException())
            }
        }

        // Parses the numbers following the command letter of a path segment
        private fun getFloats(str: String): FloatArray {
            // Close commands carry no numbers. The array is sized by the string's length, an upper
            // bound because each number takes at least one character, and copyFloatArray cuts it
            // down to count. A number ends at a space or comma, at a '-' that is neither first nor
            // after an exponent, or at a second '.', so "M-1.5.5e-3,2" gives -1.5, 0.005 and 2.
            if (str[0] == 'z' || str[0] == 'Z') {
                return FloatArray(0)
            }
            try {
                val fArr = FloatArray(str.length)
                val length = str.length
                var count = 0
                var start = 1
                while (start < length) {
                    var afterExponent = false
                    var seenDot = false
                    var endOfNumber = false
                    var nextStartsHere = false
                    var end = start
                    while (end < str.length) {
                        val current = str[end]
                        if (current != ' ') {
                            if (current == 'E' || current == 'e') {
                                afterExponent = true
                            } else {
                                when (current) {
                                    ',' -> {
                                        afterExponent = false
                                        endOfNumber = true
                                    }
                                    '-' -> {
                                        // a minus sign starts a new number unless it follows an exponent
                                        if (end != start && !afterExponent) {
                                            endOfNumber = true
                                            nextStartsHere = true
                                        }
                                        afterExponent = false
                                    }
                                    '.' -> {
                                        // a second dot starts a new number
                                        if (!seenDot) {
                                            seenDot = true
                                        } else {
                                            endOfNumber = true
                                            nextStartsHere = true
                                        }
                                        afterExponent = false
                                    }
                                    else -> afterExponent = false
                                }
                            }
                        } else {
                            afterExponent = false
                            endOfNumber = true
                        }
                        if (endOfNumber) {
                            break
                        }
                        end++
                    }
                    // When separators come back to back, start equals end, so no empty number is
                    // parsed.
                    if (start < end) {
                        fArr[count] = str.substring(start, end).toFloat()
                        count++
                    }
                    // When a '-' or a second '.' ended the number, that character starts the next
                    // one, so start stays on it.
                    start = if (nextStartsHere) {
                        end
                    } else {
                        end + 1
                    }
                }
                return copyFloatArray(fArr, count)
            } catch (e: NumberFormatException) {
                val message = "error in parsing \"" + str + "\""
                throw RuntimeException(message, e)
            }
        }

        /**
         * Returns parseResultString's map. If that throws, a null str included, the exception is
         * logged under "biz" and "FormatResultEx", and the prebuilt fallback map is returned
         * instead: resultStatus 6001, a fixed memo and an empty result.
         */
        @JvmStatic
        fun parseAlipayResult(tracker: EventTracker?, str: String?): HashMap<String, String> {
            val hashMap = HashMap<String, String>()
            hashMap.put("resultStatus", 6001.toString())
            hashMap.put("memo", "\u7528\u6237\u53d6\u6d88")
            hashMap.put("result", "")
            return try {
                parseResultString(str!!)
            } catch (th: Throwable) {
                EventLogger.logException(tracker, "biz", "FormatResultEx", th)
                hashMap
            }
        }

        // Finds the index of the next command letter; 'e' and 'E' belong to exponents
        private fun nextStart(str: String, start: Int): Int {
            // (c - 'Z') * (c - 'A') <= 0 holds only for c from 'A' to 'Z', for example 'M' gives
            // -13 * 12 = -156 while 'a' gives 7 * 32 = 224. The lower-case pair works the same
            // way. When no letter lies ahead, str.length is returned.
            var index = start
            while (index < str.length) {
                val charAt = str[index]
                if (((charAt - 'Z') * (charAt - 'A') <= 0 || (charAt - 'z') * (charAt - 'a') <= 0) &&
                    charAt != 'e' && charAt != 'E'
                ) {
                    return index
                }
                index++
            }
            return index
        }

        /**
         * A null context gives null. Otherwise, while AuthSignClient has no instance, the
         * AppAdapterHolder class lock guards a one-time AppAdapterHolder built from the first
         * caller's context and name. It becomes AuthSignClient.service before AuthSignClient(10)
         * is stored, and later names are ignored once the holder exists.
         */
        @JvmStatic
        fun getSharedInstance(
            context: Context?,
            name: String?
        ): AuthSignClient? {
            val sharedInstance: AppAdapterHolder?
            return if (context == null) {
                null
            } else {
                if (AuthSignClient.instance == null) {
                    synchronized(AppAdapterHolder::class.java) {
                        if (AppAdapterHolder.sharedInstance == null) {
                            AppAdapterHolder.sharedInstance = AppAdapterHolder(
                                context, name
                            )
                        }
                        sharedInstance = AppAdapterHolder.sharedInstance
                        if (AuthSignClient.instance == null) {
                            AuthSignClient.service = sharedInstance
                            AuthSignClient.instance = AuthSignClient(10)
                        }
                    }
                }
                AuthSignClient.instance
            }
        }
    }
}
