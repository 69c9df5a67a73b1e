package app.util

/** Index-safe list look-ups: out of range gives null. */
object ListUtils {
    @JvmStatic
    fun <T> getOrNull(index: Int, list: List<T>): T? = list.getOrNull(index)

    @JvmStatic
    fun <T> getItemAt(index: Int, list: List<T>): T? = list.getOrNull(index)

    @JvmStatic
    fun <T> firstOrNull(list: Iterable<T>): T? = list.firstOrNull()

    /** A long-pressed row's item; the adapters leave long presses unconsumed. */
    @JvmStatic
    fun <T> handleItemLongClick(index: Int, list: List<T>): T? = list.getOrNull(index)
}
