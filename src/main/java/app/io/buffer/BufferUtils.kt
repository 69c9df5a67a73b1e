/*
 * Reads lines and matches option prefixes over a source whose bytes sit in linked segments, each
 * giving a byte array with a start and a limit position. selectPrefixIndex walks a trie stored as
 * a flat int array alongside those bytes, moving to the next segment whenever the position reaches
 * its limit and treating a return to the head segment as the end of the data. readUtf8LineAt
 * starts from a given newline offset and handles CRLF as well as LF endings.
 */
package app.io.buffer

import S6.h
import S6.q_2
import S6.t_2

/**
 * 分段缓冲区的读取工具.
 *
 * - readUtf8LineAt(Long)
 * - selectPrefixIndex
 */
object BufferUtils {

    val HEX_DIGIT_BYTES = "0123456789abcdef".toByteArray(Charsets.UTF_8)

    /**
     * 读取到 newline 位置为止的一行 UTF-8 文本.
     *
     * - 若换行符前是 `\r`，读到 `\r` 前，并 skip CRLF
     * - 否则读到 LF 前，并 skip 1
     */
    fun readUtf8LineAt(source: h, newline: Long): String {
        // The newline > 0 check keeps the lookback at newline - 1 from going below zero when the
        // line is empty.
        if (
                newline > 0 &&
                source.s(newline - 1L) == '\r'.code.toByte()
        ) {
            val line = source.R(newline - 1L, Charsets.UTF_8)
            source.m(2)
            return line
        }
        val line = source.R(newline, Charsets.UTF_8)
        source.m(1)
        return line
    }

    /**
     * 按 options 中的 trie 匹配 source 开头的字节，返回匹配到的选项下标.
     *
     * 未匹配时返回 -1；selectTruncated 为 true 且 source 的字节不足以完成匹配时返回 -2.
     */
    fun selectPrefixIndex(source: h, options: q_2, selectTruncated: Boolean): Int {
        // An empty source, with no head segment, can't match anything, so it returns -2 or -1 at
        // once.
        val head = source.a ?: return if (selectTruncated) -2 else -1
        var s: t_2? = head
        var pos = head.b
        var limit = head.c
        val trie = options.c
        var buffer = head.a
        var offset = 0
        var result = -1

        scanTrie@ while (true) {
            // 每个节点以 (扫描/选择标记, 前缀结果) 两个 int 开头
            val next = trie[offset++]
            val prefix = trie[offset++]
            // A prefix other than -1 is an option that the bytes matched so far already complete,
            // so a longer match that fails later still falls back to it.
            if (prefix != -1) result = prefix

            // source 已读完
            if (s == null) break@scanTrie

            val step: Int
            // A negative next marks a node whose -next bytes must all match in order, followed by
            // one step; otherwise next candidate bytes are followed by next steps. For example,
            // next 2 with bytes 'a', 'b' and steps -10, 3: byte 'b' reads step 3 and returns
            // option 3.
            if (next < 0) {
                // 扫描节点：依次匹配 -next 个字节
                val rangeLimit = offset + (next * -1)
                while (true) {
                    val b = buffer[pos++].toInt() and 0xff
                    val trieValue = trie[offset++]
                    if (b != trieValue) return result

                    val scanComplete = offset == rangeLimit
                    if (pos == limit) {
                        s = s!!.f!!
                        buffer = s.a
                        pos = s.b
                        limit = s.c
                        // Coming back to head means the whole source has been read.
                        if (s === head) {
                            // 需要匹配的字节多于 source 中可用的字节
                            if (!scanComplete) break@scanTrie
                            // 末端：继续走到下一段 trie，但不再读取 source
                            s = null
                        }
                    }
                    if (scanComplete) {
                        step = trie[offset]
                        break
                    }
                }
            } else {
                // 选择节点：在 next 个候选字节中查找当前字节
                val b = buffer[pos++].toInt() and 0xff
                val rangeEnd = offset + next
                var searchOffset = offset
                while (true) {
                    if (searchOffset == rangeEnd) return result

                    if (b == trie[searchOffset]) {
                        val resultIndex = searchOffset + next
                        step = trie[resultIndex]

                        if (pos == limit) {
                            s = s!!.f!!
                            buffer = s.a
                            pos = s.b
                            limit = s.c
                            if (s === head) s = null
                        }
                        break
                    }
                    searchOffset++
                }
            }

            // A non-negative step is the final option index, and a negative one is the negated
            // trie offset of the next node.
            if (step >= 0) return step
            offset = -step
        }
        // Reached when the source ran out before the trie ended: -2 if truncation should be
        // reported, otherwise the last prefix match or -1.
        return if (selectTruncated) -2 else result
    }
}
