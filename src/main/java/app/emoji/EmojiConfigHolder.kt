package app.emoji

import android.content.Context
import android.graphics.Typeface
import android.os.Handler
import android.os.Looper
import androidx.core.provider.FontRequest
import androidx.core.provider.FontsContractCompat
import java.util.concurrent.Executor

/**
 * Loads the emoji font that [fontRequest] names from the system's font provider. The fetch runs on
 * [executor] when one is set (set it under [lock]), else on the main thread.
 */
class EmojiConfigHolder(
    @JvmField val context: Context,
    @JvmField val fontRequest: FontRequest
) {
    /** Told the loaded font, or why none could be had. */
    interface LoadCallback {
        fun onLoaded(typeface: Typeface)
        fun onFailed(throwable: Throwable)
    }

    @JvmField
    val lock = Any()

    @JvmField
    var executor: Executor? = null

    fun load(callback: LoadCallback) {
        val fetch = Runnable {
            FontsContractCompat.requestFont(
                context,
                fontRequest,
                object : FontsContractCompat.FontRequestCallback() {
                    override fun onTypefaceRetrieved(typeface: Typeface) = callback.onLoaded(typeface)

                    override fun onTypefaceRequestFailed(reason: Int) =
                        callback.onFailed(RuntimeException("Emoji font request failed: $reason"))
                },
                Handler(Looper.getMainLooper())
            )
        }
        val runOn = synchronized(lock) { executor }
        if (runOn != null) runOn.execute(fetch) else fetch.run()
    }
}
