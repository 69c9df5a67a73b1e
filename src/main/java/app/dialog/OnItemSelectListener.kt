package app.dialog

/**
 * Told the index of the row that the user picked in a bottom list dialog.
 */
interface OnItemSelectListener {
    fun onSelect(index: Int)
}
