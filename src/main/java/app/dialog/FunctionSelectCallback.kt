/*
 * Passes the picked row's entry from items to callback, whatever kind is. items must be non-null,
 * or onSelect throws.
 */
package app.dialog

class FunctionSelectCallback : OnItemSelectListener {
    val callback: (Any) -> Any?
    val kind: Int
    val items: ArrayList<*>?

    constructor(callback: (Any) -> Any?, items: ArrayList<*>?, kind: Int) {
        this.callback = callback
        this.kind = kind
        this.items = items
    }

    override fun onSelect(index: Int) {
        when (kind) {
            0 -> callback(items!![index] as Any)
            else -> callback(items!![index] as Any)
        }
    }
}
