package app.dialog

/**
 * Message rows always use useChinese and are never selected.
 */
class MessageItem(position: Int, val message: String, title: String, isHideText: Boolean) :
    TitledItem(position, title, isHideText, useChinese = true, isSelected = false) {
    /** The row's icon: a drawable resource id, held as the position. */
    val icon: Int
        get() = position
}
