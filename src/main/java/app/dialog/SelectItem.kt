package app.dialog

import java.io.Serializable

/**
 * A row of a bottom list dialog: a SelectData, or the add row. The adapter tells them apart by
 * type, and the list goes into the dialog's arguments as a Serializable.
 */
interface SelectItem

/** The rows a BottomListDialogFragment holds; the same rows its adapter shows. */
typealias SelectableData = SelectItem

/** The add row at the end of a list (a plus icon); picking it reports its position. */
class AddItem : SelectItem, Serializable
