package app.statistic

import android.view.View
import androidx.recyclerview.widget.RecyclerView

/** A holder for a row that binds nothing: the view is shown as it was inflated. */
class PlainViewHolder(view: View) : RecyclerView.ViewHolder(view)

/** The placeholder rows of an empty list. */
typealias EmptyItemViewHolder = PlainViewHolder
