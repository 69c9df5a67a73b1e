package permission

import android.app.AppOpsManager
import android.content.Context
import androidx.core.app.AppOpsManagerCompat
import androidx.core.content.ContextCompat

/** The app-op side of a runtime permission check. */
object PermissionHelper {

    /** The app op that guards [permission], or null when it has none. */
    @JvmStatic
    fun permissionToOp(permission: String): String? = AppOpsManagerCompat.permissionToOp(permission)

    @JvmStatic
    fun <T> getSystemService(context: Context, serviceClass: Class<T>): T? =
        ContextCompat.getSystemService(context, serviceClass)

    /** The mode of [op] for this process's uid and [packageName], without noting it. */
    @JvmStatic
    fun checkOp(appOps: AppOpsManager?, op: String?, packageName: String?): Int =
        appOps!!.unsafeCheckOpNoThrow(op!!, android.os.Process.myUid(), packageName!!)

    /** Notes [op] on behalf of [packageName] and gives its mode; a refusal is a mode, not a throw. */
    @JvmStatic
    fun noteProxyOpNoThrow(appOps: AppOpsManager?, op: String?, packageName: String?): Int =
        appOps!!.noteProxyOpNoThrow(op!!, packageName!!)
}
