package encoding

/** Lower-case hex text of bytes. */
object HexUtils {

    /** Two digits a byte: [0x0f, 0xa0] gives "0fa0". */
    @JvmStatic
    fun toHex(bytes: ByteArray): String = bytes.joinToString("") { "%02x".format(it.toInt() and 0xff) }
}
