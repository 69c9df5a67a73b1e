package app.statistic

import android.view.View
import androidx.recyclerview.widget.RecyclerView

/** A statistic list row that holds one chart view. */
class CoverView(@JvmField val chartView: View) : RecyclerView.ViewHolder(chartView)
