/*
 * Pairs a menu label with the colour resource for its text.
 */
package app.timeline

data class OperationItem(val str: String, val textColorResId: Int)
