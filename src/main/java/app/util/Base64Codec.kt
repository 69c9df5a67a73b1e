package app.util

import android.util.Base64

/** Base64 text for the bytes of an encrypted preference value, without line breaks. */
object Base64Codec {

    @JvmStatic
    fun encode(data: ByteArray): String = Base64.encodeToString(data, Base64.NO_WRAP)

    /** Throws IllegalArgumentException on text that is not Base64. */
    @JvmStatic
    fun decode(text: String): ByteArray = Base64.decode(text, Base64.NO_WRAP)
}
