/*
 * Reacts to chart taps, list selections and statistic paging through one untyped `value`, which
 * each callback casts to the type it needs: a Realm for selections, a `StatisticPresenter` for
 * paging and a `StatisticChartView` for chart highlights. An instance must therefore be built with
 * the object that fits the role it is registered for. If it is used in another role, the cast
 * throws. Chart callbacks look up the tapped entry in the view's data and hand its position, with
 * the view's chart data, to the view's own `ChartSelectListener`.
 */
package app.compat2

import org.greenrobot.eventbus.EventBus
import app.statistic.StatisticPresenter
import androidx.recyclerview.widget.RecyclerView
import app.dialog.SelectData
import app.dialog.OnItemSelectListener
import app.dialog.SelectionListener
import app.dialog.ApplicationItem
import app.chart.ChartSelectListener
import app.chart.StatisticChartView
import app.focus.AppRealmHelper
import app.settings.AppSettings
import com.github.mikephil.charting.data.LineData
import com.github.mikephil.charting.data.LineDataSet
import com.github.mikephil.charting.data.Entry
import com.github.mikephil.charting.highlight.Highlight
import com.github.mikephil.charting.listener.OnChartValueSelectedListener
import android.content.ClipData
import android.content.Context
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.util.Log
import android.view.ContentInfo
import android.view.View
import androidx.profileinstaller.ProfileInstallReceiver
import androidx.viewpager2.widget.ViewPager2
import java.io.Serializable
import java.lang.reflect.ParameterizedType
import java.lang.reflect.Type
import java.util.EnumSet
import java.util.HashSet
import java.util.LinkedHashMap
import java.util.concurrent.TimeUnit
import java.util.concurrent.TimeoutException
import org.json.JSONException
import org.json.JSONObject

class CompatHelper(var value: Any?) : OnChartValueSelectedListener, SelectionListener, app.data.CountDownHolder {

    override fun onItemSelected(data: SelectData) {

        // Only application items are persisted; any other `SelectData` is ignored. The package
        // name and selected flag are written through the Realm held in `value`.
        if (data is ApplicationItem) {

            AppRealmHelper.upsertApp(
                    value as io.realm.Realm,
                    data.applicationInfo.packageName,
                    data.selected
                    )
        }
    }

    /**
     * Leaves `value` null, so it must be assigned before any callback that casts it runs.
     */
    constructor() : this(null)

    // The statistic pages run back from Int.MAX_VALUE - 1, so the count is unbounded.
    override fun getCount(): Int = Integer.MAX_VALUE

    /**
     * Page `i` maps directly to the presenter's cached entry for that index, and only its chart
     * data is returned.
     */
    override fun getItem(i: Int): Any? = (value as StatisticPresenter).getCachedData(i).chartData

    /**
     * If the view has no listener set, nothing happens.
     */
    override fun onNothingSelected() {

        ((value as StatisticChartView).valueSelectListener as ChartSelectListener?)?.onNothingSelected()
    }

    override fun onValueSelected(e: Entry, h: Highlight) {

        val chartView = value as StatisticChartView

        val data = chartView.data as LineData

        // Only the first data set is searched, so entries of any other line are never reported.
        val dataSet = data.getDataSetByIndex(0) as LineDataSet?

        if (dataSet != null) {

            val p = dataSet.entries

            // Found by `equals` in the entry list, giving the entry's position; the result is -1
            // when the list does not hold it.
            val indexOf = p.indexOf(e)

            val chartData = chartView.chartData

            // The listener is told only when the view has chart data to pass along.
            if (chartData != null) {

                (chartView.valueSelectListener as ChartSelectListener?)?.onValueSelected(indexOf, chartData)
            }
        }
    }

}
