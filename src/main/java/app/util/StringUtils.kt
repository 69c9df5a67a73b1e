package app.util

/** Small helpers for the texts that the permission views build. */
object StringUtils {

    /** Takes a value that the caller looked up but has no further use for, and hands it back. */
    fun <T> consume(value: T): T = value
}
