/*
 * Feeds a RecyclerView in one of two modes, fixed by the constructor used: a list of app rows with
 * icon, label and an action text, or pages of charts built from ItemDataSource items. The kind
 * field picks the branch in every adapter method. chartDataType picks the row action in the app
 * list and serves as the view type in chart mode, so onCreateViewHolder and onBindViewHolder agree
 * on the holder class. The listener is stored untyped and cast when holders are created: to
 * AppOperationListener for app rows and to ChartSelectListener for charts. App rows read a primary
 * list of apps and a secondary list of package names whose rows get no remove action.
 */
package app.statistic

import androidx.recyclerview.widget.RecyclerView
import androidx.viewbinding.ViewBindings
import android.content.pm.ApplicationInfo
import android.content.pm.PackageManager
import android.graphics.DashPathEffect
import android.graphics.drawable.Drawable
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.constraintlayout.widget.ConstraintLayout
import app.chart.ChartSelectListener
import app.chart.StatisticChartView
import app.chart.TimeAxisValueFormatter
import app.chart.styleChart
import com.github.mikephil.charting.components.MarkerView
import com.github.mikephil.charting.utils.Utils
import app.compat2.CompatHelper
import app.core.PageManager
import app.core.ResourceUtils
import app.datasource.ItemDataSource
import app.listener.AppOperationListener
import app.log.DateUtils2
import app.log.Logger
import app.offscreen.adapter.MultiTypeAdapter
import app.res2.ColorRes
import app.res2.DrawableRes
import app.res2.LayoutRes
import app.res2.ResourceIds
import app.res2.StringResources
import app.ui.cardview.AppAdapterHolder
import binding.AppOperationBinding
import appoperation.AppOperationClickListener
import appoperation.AppOperationViewHolder
import com.solviria.offscreen.data.db.module.App
import com.solviria.offscreen.view.CustomTextView
import com.solviria.offscreen.view.chart.ChartData
import com.solviria.offscreen.view.chart.DurationChartView
import java.util.Date

class StatisticListAdapter : RecyclerView.Adapter<RecyclerView.ViewHolder> {
    // 0: chart pages, 1: app operation list
    val kind: Int

    /**
     * Fixed per adapter: in app mode it selects what the row's content text shows and does, and in
     * chart mode it is returned as every row's view type.
     */
    val chartDataType: Int
    val dataSource: ItemDataSource
    /**
     * Holds an AppOperationListener in app mode and a MultiTypeAdapter in chart mode.
     */
    val listener: Any

    constructor(
        chartDataType: Int,
        dataSource: AppAdapterHolder,
        viewListener: AppOperationListener
    ) {
        // Kind 1 needs an AppAdapterHolder, because the item count and binding cast dataSource
        // back to it.
        this.kind = 1
        this.chartDataType = chartDataType
        this.dataSource = dataSource
        this.listener = viewListener
    }

    constructor(
        chartDataType: Int,
        dataSource: CompatHelper,
        selectListener: MultiTypeAdapter
    ) {
        this.kind = 0
        this.chartDataType = chartDataType
        this.dataSource = dataSource
        this.listener = selectListener
    }

    override fun getItemCount(): Int {
        if (kind == 1) {
            // Counts the primary list only; the positions bound later index that same list.
            return ((dataSource as AppAdapterHolder).primary as List<*>).size
        } else {
            return dataSource.getCount()
        }
    }

    override fun getItemViewType(position: Int): Int {
        if (kind == 1) {
            // The default adapter view type is 0, so all app rows share one holder type.
            return super.getItemViewType(position)
        } else {
            // Every chart row shares one view type; for example, chartDataType 1 makes every page
            // a StatisticChartView.
            return chartDataType
        }
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        if (kind == 1) {
            val viewHolder = holder as AppOperationViewHolder
            var flag = false
            // The separator shows on all rows but the last: with 3 items, positions 0 and 1 get it
            // and position 2 does not.
            if (position < itemCount - 1) {
                flag = true
            }
            val adapterHolder = dataSource as AppAdapterHolder

            // A row is removable unless its package name appears in the secondary list; a null app
            // is looked up as an empty string.
            val removable: Boolean = !(adapterHolder.secondary as List<String>).contains(
                (adapterHolder.primary as List<App?>)[position]?.packageName
                    ?: ""
            )
            val app = (adapterHolder.primary as List<App?>)[position]
            // A null app binds nothing, so the recycled row keeps whatever it showed before.
            app?.apply {
                // Tapping the row uses action 0; the content text uses action 1 or 2 below.
                viewHolder.itemView.setOnClickListener(AppOperationClickListener(viewHolder, this, 0))
                val binding: AppOperationBinding = viewHolder.binding
                val iconView = binding.icon as ImageView
                val pkgName: String = this.packageName
                var icon: Drawable?
                try {
                    val packageManager: PackageManager = PageManager.application.packageManager
                    val applicationInfo: ApplicationInfo = packageManager.getApplicationInfo(pkgName, 128)
                    icon = packageManager.getApplicationIcon(applicationInfo)
                } catch (e: PackageManager.NameNotFoundException) {
                    // When the package is not installed, getApplicationInfo throws
                    // NameNotFoundException; the error is logged and the icon is cleared, so a
                    // recycled row does not keep another app's icon.
                    Logger.logError(e)
                    icon = null
                }
                iconView.setImageDrawable(icon)
                (binding.title as CustomTextView).setText(this.label)
                val content = binding.content as CustomTextView
                when (chartDataType) {
                    0 -> {
                        // Type 0 shows the app's limit formatted as a duration, followed by an
                        // arrow; tapping it triggers action 1.
                        content.setTextColorResId(ColorRes.setting_title_text_color)
                        content.setText(
                            DateUtils2.formatDuration(this.limit)
                        )
                        val drawable = ResourceUtils.getDrawable(
                            DrawableRes.app_operation_item_arrow
                        )
                        content.setCompoundDrawablesWithIntrinsicBounds(null, null, drawable, null)
                        content.setOnClickListener(
                            AppOperationClickListener(
                                viewHolder,
                                this,
                                1
                            )
                        )
                    }

                    1, 2 -> {
                        // Types 1 and 2 show a remove label in the delete colour, or empty text
                        // for apps listed in the secondary list.
                        content.setTextColorResId(ColorRes.focus_main_delete_text_color)
                        content.setText(
                            if (removable) ResourceUtils.getString2(
                                StringResources.app_operation_item_remove
                            ) else ""
                        )
                        content.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null)
                        if (removable) {
                            content.setOnClickListener(
                                AppOperationClickListener(
                                    viewHolder,
                                    this,
                                    2
                                )
                            )
                        } else {
                            // Clearing the listener matters for a recycled row that was removable
                            // before.
                            content.setOnClickListener(null as View.OnClickListener?)
                        }
                    }
                }
                (binding.separator as View).setVisibility(if (flag) 0 else 8)
            }
        } else {
            when (chartDataType) {
                0 -> {
                    // A null item, or a holder that is not the expected class, is skipped, and the
                    // page keeps its previous chart.
                    val data = dataSource.getItem(position) as ChartData?
                    if (data != null) {
                        val h = holder as? ChartHelper
                        if (h != null) {
                            (h.chartView as DurationChartView).updateChart(data, true)
                        }
                    }
                }

                1 -> {
                    val data = dataSource.getItem(position) as ChartData?
                    if (data != null) {
                        val h = holder as? CoverView
                        if (h != null) {
                            (h.chartView as StatisticChartView).setChartData(data)
                        }
                    }
                }
            }
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        if (kind == 1) {
            val view: View = LayoutInflater.from(parent.getContext())
                .inflate(LayoutRes.app_operation_item_view, null, false)
            // missingId always holds the id being looked up, so the exception names the first
            // absent view in the order separator, content, icon, title.
            var missingId: Int = ResourceIds.app_operation_item_separator
            val separatorView: View? = ViewBindings.findChildViewById(view, missingId)
            if (separatorView != null) {
                missingId = ResourceIds.app_operation_item_view_content
                val contentView = ViewBindings.findChildViewById(view, missingId) as CustomTextView?
                if (contentView != null) {
                    missingId = ResourceIds.app_operation_item_view_icon
                    val iconView = ViewBindings.findChildViewById(view, missingId) as ImageView?
                    if (iconView != null) {
                        missingId = ResourceIds.app_operation_item_view_title
                        val titleView = ViewBindings.findChildViewById(view, missingId) as CustomTextView?
                        if (titleView != null) {
                            val viewBinding = AppOperationBinding(
                                view as ConstraintLayout, separatorView,
                                contentView, iconView, titleView, 7
                            )
                            return AppOperationViewHolder(listener as AppOperationListener, viewBinding)
                        }
                    }
                }
            }
            // For example, a layout without the content view produces "Missing required view with
            // ID: " followed by that id's resource name.
            throw NullPointerException(
                "Missing required view with ID: " + view.getResources().getResourceName(missingId)
            )
        } else {
            if (viewType == 0) {
                val chartView = DurationChartView(parent.getContext(), null)
                chartView.valueSelectListener = listener as ChartSelectListener
                // -1 is MATCH_PARENT for both width and height, so each chart fills its page.
                chartView.setLayoutParams(
                    RecyclerView.LayoutParams(-1, -1)
                )
                return ChartHelper(chartView)
            } else {
                if (viewType == 1) {
                    val chartView = StatisticChartView(parent.getContext(), null)
                    // Both indices start at -1 before any data is set.
                    chartView.firstNonZeroIndex = -1
                    chartView.lastNonZeroIndex = -1
                    styleChart(chartView)
                    // The chart's marker is given a reference to the chart, but only when it is a
                    // MarkerView.
                    val mark = chartView.getMarker()
                    if (mark is MarkerView) {
                        mark.setChartView(chartView)
                    }
                    // The left-axis formatter receives the start of the current day in
                    // milliseconds, computed once when the holder is created.
                    val zeroDate = DateUtils2.startOfDay(Date()).time
                    chartView.getAxisLeft().valueFormatter = (TimeAxisValueFormatter(zeroDate, chartView))
                    chartView.setOnChartValueSelectedListener(CompatHelper(chartView as Any))
                    chartView.getAxisLeft().gridColor = (ResourceUtils.getColor2(ColorRes.time_chart_view_grid_line_bkg))
                    // Grid lines are 1 dp, converted to pixels, and dashed with 16-long dashes,
                    // 12-long gaps and no phase offset.
                    chartView.getAxisLeft().gridLineWidth = Utils.convertDpToPixel(1.0f)
                    chartView.getAxisLeft().enableGridDashedLine(
                        16f, 12f, 0f
                    )
                    chartView.valueSelectListener = listener as ChartSelectListener
                    chartView.setLayoutParams(
                        RecyclerView.LayoutParams(-1, -1)
                    )
                    return CoverView(chartView)
                } else {
                    // Any other view type gets a CalendarPage wrapping an empty View; binding
                    // leaves it untouched, since only chart types 0 and 1 are handled.
                    return CalendarPage(View(parent.getContext()))
                }
            }
        }
    }
}
