package app.dialog

/** Told when a row of a multiple-choice bottom list is checked or unchecked. */
interface SelectionListener {
    fun onItemSelected(data: SelectData)

    fun onSelected(data: SelectData) = onItemSelected(data)
}
