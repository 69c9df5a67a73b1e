/*
 * Holds two optional TimeRecord values as one timeline item.
 */
package focus

import app.statistic.model.TimeRecord

data class FocusTimeLineItem(
    val timeLineItem1: TimeRecord?,
    val timeLineItem2: TimeRecord?,
)
