/*
 * Function object that returns a PieItemData's timeMillis as Any; INSTANCE is one shared instance.
 */
package app.chart

import com.solviria.offscreen.newStatistic.INewStatisticView.PieItemData

class TimeMillisSelector: Function1<PieItemData, Any> {

    override fun invoke(p1: PieItemData): Any {
        return p1.timeMillis
    }

    companion object {
        val INSTANCE: TimeMillisSelector = TimeMillisSelector()
    }
}
