package app.offscreen.adapter

import com.solviria.offscreen.newStatistic.INewStatisticView

/**
 * Orders the pie items of a statistic page; the longest time first (the pages use kind 10).
 */
class ListLimit(private val kind: Int) : Comparator<INewStatisticView.PieItemData> {
    override fun compare(a: INewStatisticView.PieItemData, b: INewStatisticView.PieItemData): Int =
        b.timeMillis.compareTo(a.timeMillis)
}
