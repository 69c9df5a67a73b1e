package app.dialog

import java.io.Serializable

/**
 * A row of a bottom list dialog that can be chosen: whether it is chosen, whether the list is
 * single choice, and whether it needs pro (then it shows the pro mark instead of a check box).
 */
open class SelectData(@JvmField var selected: Boolean, val single: Boolean, val pro: Boolean) : SelectItem, Serializable {
    val isSelected: Boolean
        get() = selected

    /** The check box shows this state. */
    val selectable: Boolean
        get() = selected
}
