package permission

import android.app.AppOpsManager
import android.content.Context

/** The app-op calls of API 29 and later that a permission check makes for a given uid. */
object AppOpsHelper {

    @JvmStatic
    fun getAppOpsManager(context: Context): AppOpsManager? =
        context.getSystemService(AppOpsManager::class.java)

    @JvmStatic
    fun checkOpNoThrow(appOps: AppOpsManager?, op: String, uid: Int, packageName: String?): Int =
        appOps?.unsafeCheckOpNoThrow(op, uid, packageName!!) ?: AppOpsManager.MODE_IGNORED

    @JvmStatic
    fun getOpPackageName(context: Context): String = context.opPackageName
}
