package app.adapter

import android.view.View
import androidx.recyclerview.widget.RecyclerView

/** A holder for a row whose view binds itself. */
class SimpleViewHolder(view: View) : RecyclerView.ViewHolder(view)
