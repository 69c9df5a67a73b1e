/*
 * Reads a millisecond value from a list element. Types 0 and 3, and any other value, take
 * PieItemData.timeMillis. Types 1 and 2 take INewStatisticItemData.itemMillis. An element of the
 * wrong type throws ClassCastException.
 */
package aldatia.ui

import com.solviria.offscreen.newStatistic.INewStatisticItemData
import com.solviria.offscreen.newStatistic.INewStatisticView

class PieMillisSelector(private val type: Int):Function1<Any, Long> {
    override fun invoke(p1: Any): Long {
        return when(type){
            0 -> (p1 as INewStatisticView.PieItemData).timeMillis
            1 -> (p1 as INewStatisticItemData).itemMillis
            2 -> (p1 as INewStatisticItemData).itemMillis
            else -> (p1 as INewStatisticView.PieItemData).timeMillis
        }
    }

    companion object {
        @JvmField
        val TIME_MILLIS = PieMillisSelector(0)
        @JvmField
        val ITEM_MILLIS = PieMillisSelector(1)
        @JvmField
        val ITEM_MILLIS_ALT = PieMillisSelector(2)
        @JvmField
        val TIME_MILLIS_ALT = PieMillisSelector(3)

        /** The pie item lists read PieItemData.timeMillis. */
        @JvmField
        val INSTANCE = TIME_MILLIS

        /**
         * Lets the companion be called as a function. It uses the timeMillis selector, so an
         * element that is not PieItemData throws.
         */
        operator fun invoke(item: Any): Long = TIME_MILLIS.invoke(item)
    }
}
