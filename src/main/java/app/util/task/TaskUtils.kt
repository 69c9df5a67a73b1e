/*
 * Static helpers that copy a FloatArray to a new length and read an Android system property by
 * reflection.
 */
package app.util.task

abstract class TaskUtils {

    companion object {
        @JvmStatic
        fun copyFloatArray(original: FloatArray, newLength: Int): FloatArray {
            if (newLength < 0) {
                throw IllegalArgumentException()
            }
            val length = original.size
            if (length < 0) {
                throw ArrayIndexOutOfBoundsException()
            }
            // Copies only the overlap: with an original of 5 and newLength 3, three elements are
            // copied, while with newLength 8, indices 5 to 7 stay zero.
            val min = length.coerceAtMost(newLength)
            val result = FloatArray(newLength)
            System.arraycopy(original, 0, result, 0, min)
            return result
        }

        @JvmStatic
        fun getSystemProperty(name: String?): String? {
            try {
                val cls = Class.forName("android.os.SystemProperties")
                val method = cls.getMethod("get", String::class.java, String::class.java)
                return method.invoke(cls, name, "") as String?
            } catch (e: Exception) {
                return ""
            }
        }

    }
}
