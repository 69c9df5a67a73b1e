/*
 * Static helpers in the companion, plus three abstract callbacks for subclasses. The helpers
 * format result strings, read a UTF-8 file into one string, find or start a thread and cache its
 * context class loader, check a permission together with its app op, load a font named by a theme
 * attribute, and set or watch TextView text. The class-loader lookup keeps state in dynamiteThread
 * and classLoader, which getDynamiteClassLoader fills lazily under the companion's lock.
 * bindTextWatcher keeps its current watcher in a view tag so the next call can remove it.
 */
package app.util3

import android.app.AppOpsManager
import android.content.Context
import android.content.Intent
import android.graphics.Typeface
import android.os.Binder
import android.os.Build
import android.os.Looper
import android.os.Process
import android.text.Spanned
import android.text.TextWatcher
import android.util.Log
import android.widget.TextView
import androidx.fragment.app.FragmentActivity
import app.ui.text.TextWatcherBinding
import com.solviria.offscreen.guide.GuideActivity
import com.afollestad.materialdialogs.MaterialDialog
import dynamite.DynamiteThread
import font.FontLoader
import databinding.TextChangeCallback
import permission.AppOpsHelper
import permission.PermissionHelper
import tags.TagKeys
import java.io.BufferedReader
import java.io.File
import java.io.FileInputStream
import java.io.IOException
import java.io.InputStreamReader
import java.util.Objects

abstract class SystemUtils {
    abstract fun onEnabledChanged(enabled: Boolean)
    abstract fun onReset()

    abstract fun onStateChanged(state: Boolean)

    companion object {

        @JvmField
        var dynamiteLoaderActive: Boolean = false
        @JvmField
        var classLoader: ClassLoader? = null
        @JvmField
        var dynamiteThread: Thread? = null

        @JvmField
        var packageNameCache: String? = null

        @JvmStatic
        fun cancelledResultString(): String {
            // Produces resultStatus={6001};memo={…};result={} with the fixed memo text and an
            // empty result.
            return formatResultString(
                6001,
                "\u7528\u6237\u53d6\u6d88",
                ""
            )
        }

        @JvmStatic
        fun formatResultString(status: Int, memo: String, result: String): String {
            // Status 9000, memo ok and result x give resultStatus={9000};memo={ok};result={x}.
            return StringBuilder().apply {
                append("resultStatus={")
                append(status)
                append("};memo={")
                append(memo)
                append("};result={")
                append(result)
                append("}")
            }.toString()
        }

        @JvmStatic
        fun readFileText(dir: String, fileName: String): String? {
            val content = StringBuilder()
            var bufferedReader: BufferedReader? = null
            try {
                val file = File(dir, fileName)
                // A missing file gives null, while a file that exists but cannot be opened gives
                // an empty string because the IOException is swallowed below.
                if (!file.exists()) {
                    return null
                }
                bufferedReader = BufferedReader(
                    InputStreamReader(
                        FileInputStream(file),
                        "UTF-8"
                    )
                )
                while (true) {
                    val line = bufferedReader.readLine() ?: break
                    // Line breaks are dropped, so a file holding a, newline, b reads as ab.
                    content.append(line)
                }
            } catch (e: IOException) {
                // a read error returns what was read so far
            } catch (th: Throwable) {
                // Other throwables close the reader, ignoring close errors, and are rethrown;
                // IOExceptions fall through to the normal close and return.
                if (bufferedReader != null) {
                    try {
                        bufferedReader.close()
                    } catch (closeError: Throwable) {
                    }
                }
                throw th
            }
            if (bufferedReader != null) {
                try {
                    bufferedReader.close()
                } catch (closeError: Throwable) {
                }
            }
            return content.toString()
        }

        // Finds the "GmsDynamite" thread in the "dynamiteLoader" group, or creates and starts it.
        private fun findOrStartGmsThread(threadGroup: ThreadGroup): Thread? {
            // Locks on the Void class object, which any code in the process can share, so
            // concurrent searches here cannot both create the group or thread.
            val lock = Void::class.java
            synchronized(lock) {
                val tg: ThreadGroup = try {
                    // Sized from activeGroupCount, an estimate; enumerate also walks nested
                    // groups, and groups beyond the array length are dropped.
                    val groups = arrayOfNulls<ThreadGroup>(threadGroup.activeGroupCount())
                    threadGroup.enumerate(groups)
                    val group = groups.firstOrNull { it?.name == "dynamiteLoader" }
                        ?: ThreadGroup(threadGroup, "dynamiteLoader")
                    val threadArray = arrayOfNulls<Thread>(group.activeCount())
                    group.enumerate(threadArray)
                    val existing = threadArray.firstOrNull { it?.name == "GmsDynamite" }
                    if (existing != null) {
                        return existing
                    }
                    group
                } catch (e: SecurityException) {
                    Log.w("DynamiteLoaderV2CL", "Failed to enumerate thread/threadgroup " + e.message)
                    return null
                }

                val thread: Thread = try {
                    DynamiteThread(tg, "GmsDynamite")
                } catch (e: SecurityException) {
                    Log.w("DynamiteLoaderV2CL", "Failed to enumerate thread/threadgroup " + e.message)
                    return null
                }
                try {
                    // A new thread starts with no context class loader; if start throws, the
                    // unstarted thread is still returned.
                    thread.contextClassLoader = null
                    thread.start()
                } catch (e: SecurityException) {
                    Log.w("DynamiteLoaderV2CL", "Failed to enumerate thread/threadgroup " + e.message)
                }
                return thread
            }
        }

        @JvmStatic
        @Synchronized
        fun getDynamiteClassLoader(): ClassLoader? {
            // Both the thread and the loader are cached in companion fields; the method's lock
            // keeps callers from racing on them.
            var thread = dynamiteThread
            if (this.classLoader == null) {
                if (thread == null) {
                    // The search starts from the main thread's group; when that group is null
                    // dynamiteThread stays null and so does the result.
                    this.dynamiteThread = Looper.getMainLooper().thread.threadGroup?.let {
                            findOrStartGmsThread(
                                it
                            )
                        }
                    thread = this.dynamiteThread
                }
                var result: ClassLoader? = null

                thread?.let {
                    synchronized(it) {
                        result = try {
                            it.contextClassLoader
                        } catch (e: SecurityException) {
                            Log.w("DynamiteLoaderV2CL", "Failed to get thread context classloader " + e.message)
                            null
                        }
                    }
                }

                // A null loader is stored too, but the null check above repeats the lookup on the
                // next call, reusing the cached thread.
                this.classLoader = result
            }
            return this.classLoader
        }

        @JvmStatic
        fun checkOpPermission(context: Context, permission: String?): Int {
            val callerPid: Int = Process.myPid()
            val callerUid: Int = Process.myUid()
            var callerPkg: String? = context.packageName
            // permission must be non-null. A -1 from checkPermission is returned at once; a
            // granted permission with no app op gives 0.
            val checkResult: Int = context.checkPermission(permission!!, callerPid, callerUid)
            var result = -1
            if (checkResult != -1) {
                val op: String? = PermissionHelper.permissionToOp(permission)
                if (op != null) {
                    // Without a package name the first package for this uid is used; none means
                    // -1.
                    if (callerPkg == null) {
                        val pkgs: Array<String>? =
                            context.packageManager.getPackagesForUid(callerUid)
                        if (pkgs == null || pkgs.isEmpty()) {
                            return result
                        }
                        callerPkg = pkgs[0]
                    }
                    val ownUid: Int = Process.myUid()
                    val ownPkg: String? = context.packageName
                    val mode: Int
                    // Both uids come from Process.myUid, so this branch fails only when
                    // packageName was null and replaced by a uid package.
                    if (ownUid == callerUid && Objects.equals(ownPkg, callerPkg)) {
                        if (Build.VERSION.SDK_INT >= 29) {
                            val appOpsManager = AppOpsHelper.getAppOpsManager(context)
                            var opMode: Int =
                                AppOpsHelper.checkOpNoThrow(appOpsManager, op, Binder.getCallingUid(), callerPkg)
                            // When the mode for Binder.getCallingUid is 0, the op is checked again
                            // for this uid and the op package name, and that second mode decides.
                            if (opMode == 0) {
                                opMode = AppOpsHelper.checkOpNoThrow(
                                    appOpsManager,
                                    op,
                                    callerUid,
                                    AppOpsHelper.getOpPackageName(context)
                                )
                            }
                            mode = opMode
                        } else {
                            mode = PermissionHelper.noteProxyOpNoThrow(
                                PermissionHelper.getSystemService(context, AppOpsManager::class.java),
                                op,
                                callerPkg
                            )
                        }
                    } else {
                        mode = PermissionHelper.noteProxyOpNoThrow(
                            PermissionHelper.getSystemService(context, AppOpsManager::class.java),
                            op,
                            callerPkg
                        )
                    }
                    // Any nonzero mode, for example 1, maps to -2 even though the permission
                    // itself was granted.
                    if (mode != 0) {
                        return -2
                    }
                }
                result = 0
            }
            return result
        }

        @JvmStatic
        fun loadFontFromAttr(
            dialog: MaterialDialog,
            attrResId: Int?
        ): Typeface? {
            val ta =
                dialog.windowContext.theme.obtainStyledAttributes(intArrayOf(attrResId!!))
            var typeface: Typeface? = null
            try {
                val resId = ta.getResourceId(0, 0)
                // A resource id of 0 means the theme leaves the attribute unset and null is
                // returned; font load errors are printed and also yield null.
                if (resId != 0) {
                    try {
                        typeface = FontLoader.getFont(dialog.windowContext, resId)
                    } catch (th: Throwable) {
                        th.printStackTrace()
                    }
                }
            } finally {
                // The typed array must be recycled even when the lookup fails.
                ta.recycle()
            }
            return typeface
        }

        @JvmStatic
        fun getTextString(view: TextView): String {
            return view.text.toString()
        }

        @JvmStatic
        fun openGuideActivity(initIndex: Int, activity: FragmentActivity) {
            val intent = Intent(activity, GuideActivity::class.java)
            // The index travels under the extra key initIndex.
            intent.putExtra("initIndex", initIndex)
            activity.startActivity(intent)
        }

        // Sets the text only when its content differs from what the view shows.
        @JvmStatic
        fun setTextIfChanged(widget: TextView, text: String?) {
            val old = widget.text
            // Skips the same object, and a null text when the view is already empty.
            if (text !== old && (text != null || old.length != 0)) {
                if ((text as Any?) is Spanned) {
                    if (text == old) {
                        return
                    }
                } else {
                    var index = 0
                    // Equal-length texts are compared char by char: abc against abd breaks at
                    // index 2 and sets the text, while abc against abc returns without setting.
                    if ((text == null) == (old == null)) {
                        if (text == null) {
                            return
                        }
                        val length = text.length
                        if (length == old.length) {
                            while (true) {
                                if (index >= length) {
                                    return
                                }
                                if (text[index] != old[index]) {
                                    break
                                }
                                index++
                            }
                        }
                    }
                }
                // Reached also when text is null and the view shows something, which clears it.
                widget.text = text
            }
        }

        @JvmStatic
        fun bindTextWatcher(view: TextView, listener: TextChangeCallback?) {
            val watcher = if (listener != null) TextWatcherBinding(
                listener,
                0
            ) else null
            // The current watcher lives in the view's tag under this key, so rebinding removes the
            // previous one instead of stacking watchers; a null listener just removes it.
            val key: Int = TagKeys.textWatcher
            val old = view.getTag(key) as TextWatcher?
            view.setTag(key, watcher)
            if (old != null) {
                view.removeTextChangedListener(old)
            }
            if (watcher != null) {
                view.addTextChangedListener(watcher)
            }
        }
    }
}
