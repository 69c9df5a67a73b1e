/*
 * Acts as a per-date callback that adds the date and that day's total focus time to the chart's
 * parallel lists, so dateList and dataList stay the same length. The type sets the query mode
 * passed to FocusQueries: types 0 and 1 both pass 0, and any other type passes 2.
 */
package aldatia.ui

import app.focus.FocusQueries
import com.solviria.offscreen.data.db.module.Tag
import com.solviria.offscreen.view.chart.ChartData
import io.realm.Realm
import java.util.Date
import java.util.concurrent.TimeUnit

class ChartDateMillisMapper(
    private val chartData: ChartData,
    private val items: ArrayList<String>,
    private val realm: Realm,
    private val type: Int
):Function1<Date, Boolean> {
    override fun invoke(p1: Date): Boolean {
        when(type){
            0 ->{
                chartData.dateList.add(p1)
                chartData.dataList.add(
                    TimeUnit.SECONDS.toMillis(
                        FocusQueries.queryFocus(0, p1, items, realm, false).totalSeconds
                    )
                )
            }
            1 ->{
                chartData.dateList.add(p1)
                chartData.dataList.add(
                    TimeUnit.SECONDS.toMillis(
                        FocusQueries.queryFocus(0, p1, items, realm, false).totalSeconds
                    )
                )
            }
            else -> {
                chartData.dateList.add(p1)
                chartData.dataList.add(
                    TimeUnit.SECONDS.toMillis(
                        FocusQueries.queryFocus(2, p1, items, realm, false).totalSeconds
                    )
                )
            }
        }
        // Returns true for every date.
        return true
    }
}
