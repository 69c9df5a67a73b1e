package app.mvp

/**
 * The items of a list that MultiItemAdapter shows for a presenter (viewType 4, the report pager):
 * how many there are and the item at a position.
 */
interface ItemSource {

    fun count(): Int

    fun getItem(position: Int): Any?
}
