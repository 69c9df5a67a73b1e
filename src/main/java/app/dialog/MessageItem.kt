package app.dialog

/**
 * Message rows always use useChinese and are never selected.
 */
class MessageItem(position: Int, val message: String, title: String, isHideText: Boolean) :
    TitledItem(position, title, isHideText, useChinese = true, isSelected = false)
