package app.statistic

import android.view.View
import androidx.recyclerview.widget.RecyclerView

/** A statistic list row that holds one chart view (a_4). */
class CoverView(@JvmField val a_4: View) : RecyclerView.ViewHolder(a_4)
