package callback

/** Takes the clicks of a data binding's views, each told apart by the id its ClickListener holds. */
interface ClickCallback {
    fun onClick(sourceId: Int)
}
