/*
 * A TextSelectData row that also carries a position number.
 */
package app.dialog

open class TitledItem(val position: Int, title: String, isHideText: Boolean, useChinese: Boolean, isSelected: Boolean) :
    TextSelectData(title, isHideText, useChinese, isSelected)
