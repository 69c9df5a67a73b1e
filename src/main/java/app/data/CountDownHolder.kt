package app.data

/** The pages of a statistic pager: how many there are and the data of each. */
interface CountDownHolder {
    fun getCount(): Int

    fun getItem(position: Int): Any?
}
