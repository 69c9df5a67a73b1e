/*
 * Converts hex digit characters to their values and maps a byte index to a position in the
 * ascending array f by binary search, sized by e.
 */
package app.io.buffer

import S6.v_2

/**
 * 段字节工具.
 */
object HexSegmentUtils {

    val HEX_DIGITS = "0123456789abcdef".toCharArray()

    /**
     * 将单个十六进制数字字符转换为其实际值.
     *
     * @param c 十六进制数字字符 ('0'-'9', 'a'-'f', 'A'-'F')
     * @return 数字值 (0-15)
     * @throws IllegalArgumentException 如果字符不是有效的十六进制数字
     */
    fun hexDigitValue(c: Char): Int {
        // Letters map to 10 to 15 in either case; 'c' gives 99 - 97 + 10 = 12.
        return if (c in '0'..'9') c.code - '0'.code
        else if (c in 'a'..'f') c.code - 'a'.code + 10
        else if (c in 'A'..'F') c.code - 'A'.code + 10
        else throw IllegalArgumentException("Unexpected hex digit: $c")
    }

    /**
     * 用于将字节偏移转换为段索引的二分查找.
     */
    fun segmentIndexOf(segment: v_2, index: Int): Int {
        val directory = segment.f
        // Searching for index + 1 returns the first entry greater than index; entries 3, 7, 10
        // give 1 for index 5 or 6.
        val target = index + 1

        var lo = 0
        var hi = segment.e.size - 1
        while (lo <= hi) {
            val mid = (lo + hi) ushr 1
            val value = directory[mid]
            when {
                value < target -> lo = mid + 1
                value > target -> hi = mid - 1
                else -> return mid
            }
        }
        return lo
    }
}
