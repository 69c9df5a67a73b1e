/*
 * Starts with a copy of the given extras' entries, then lets callers add entries or read them back
 * by key with an unchecked cast.
 */
package app.viewmodel

class MutableCreationExtras(
    initialExtras: CreationExtras = EmptyCreationExtras
) : CreationExtras() {
    init {
        map.putAll(initialExtras.map)
    }

    fun <T> getExtra(key: CreationExtrasKey): T? {
        @Suppress("UNCHECKED_CAST")
        return map[key] as T?
    }

    fun <T> putExtra(
        key: CreationExtrasKey,
        value: T
    ) {
        map[key] = value
    }
}
