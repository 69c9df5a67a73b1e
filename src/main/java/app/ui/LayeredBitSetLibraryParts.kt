package app.ui

import E6.s_2
import E6.t_2
import U2.a_2
import java.io.EOFException

/**
 * The library parts that stood in LayeredBitSet: kind 1 reads HTTP header lines from a source
 * (OkHttp's HTTP/1 header reader) and kind 2 keeps a checked value. Only the library calls them;
 * they stay out of the build.
 */
class LayeredBitSetLibraryParts {
    @JvmField
    val kind: Int
    @JvmField
    var bits: Long = 0L
    @JvmField
    var next: Any? = null

    constructor(resource: a_2) {
        kind = 2
        R2.j_2.g(resource)
        bits = 0L
        next = resource
    }

    constructor(source: S6.j_2) {
        kind = 1
        next = source
        // Remaining number of header bytes that may still be read
        bits = 262144L
    }

    @Throws(EOFException::class)
    fun readHeaders(): t_2 {
        val builder = s_2()

        while (true) {
            // Each line is read with the remaining byte budget, which then shrinks by the line's
            // length. An empty line ends the headers.
            val line = (next as S6.j_2).k(bits)
            bits -= line.length.toLong()
            if (line.isEmpty()) {
                return builder.c()
            }
            // The search starts at index 1 so a leading ':' is not used as the split, so ":x:y"
            // gives name ":x" and value "y".
            val colonIndex = line.indexOf(':', 1).takeIf { it != -1 }
            if (colonIndex != null) {
                val name = line.substring(0, colonIndex)
                val value = line.substring(colonIndex + 1)
                builder.b(name, value)
            } else if (line[0] == ':') {
                val value = line.substring(1)
                builder.b("", value)
            } else {
                builder.b("", line)
            }
        }
    }
}
