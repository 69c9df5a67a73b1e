package identifier

import android.util.Log
import java.lang.reflect.Method

/**
 * Reaches the system's id provider by reflection. Where the device has none, every field stays
 * null and no id is read.
 */
object IdentifierManager {
    @JvmField
    var managerClass: Class<*>? = null

    @JvmField
    var instance: Any? = null

    @JvmField
    var idMethod: Method? = null

    init {
        try {
            val cls = Class.forName("com.android.id.impl.IdProviderImpl")
            managerClass = cls
            instance = cls.newInstance()
            idMethod = cls.getMethod("getOAID", android.content.Context::class.java)
        } catch (e: Exception) {
            Log.e("IdentifierManager", "reflect exception!", e)
        }
    }
}
