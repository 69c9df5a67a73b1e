// Stand-in for the Firebase app set-up (Firebase is not served on Maven Central): it only keeps the
// application context, so that start-up runs; it reads no options and contacts no server.
package app.ui2

import android.content.Context

class ConfigManager private constructor(val context: Context) {
    companion object {
        private var instance: ConfigManager? = null

        /**
         * Creates the process's instance on the first call and returns it.
         */
        @JvmStatic
        @Synchronized
        fun ensureInit(context: Context): ConfigManager? {
            if (instance == null) {
                instance = ConfigManager(context.applicationContext)
            }
            return instance
        }
    }
}
