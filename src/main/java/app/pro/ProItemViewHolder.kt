package app.pro

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import app.database.adapters.TaggedHolder

/**
 * Row of the pro feature list (pro_item_view); binding holds the root, the icon (second) and the
 * title (third).
 */
class ProItemViewHolder(val binding: TaggedHolder) : RecyclerView.ViewHolder(binding.first as View)
