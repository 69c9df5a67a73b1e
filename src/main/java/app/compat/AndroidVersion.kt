/*
 * Reads the Android SDK level by reflection and gives null when not on Android or when the value
 * is not positive.
 */
package app.compat

internal object AndroidVersion {
    @JvmField
    val sdkInt: Int? = try {
        Class.forName("android.os.Build\$VERSION")
            .getField("SDK_INT")
            .get(null) as? Int
    } catch (e: Throwable) {
        null
    }?.takeIf { it > 0 }
}
