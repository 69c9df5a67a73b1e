/*
 * Shows a mixed list of section titles and emojis in a staggered grid: String items become title
 * rows and every other item is treated as an Emoji. The view type from getItemViewType picks the
 * holder in onCreateViewHolder, the cast in onBindViewHolder, and whether the row spans the full
 * grid width once attached.
 */
package app.emoji.ui

import android.view.ViewGroup
import androidx.emoji.widget.EmojiAppCompatTextView
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.StaggeredGridLayoutManager
import app.adapter.DataListAdapter
import app.log.EmojiUtils
import com.solviria.offscreen.utils.model.Emoji
import com.solviria.offscreen.view.CustomTextView

class EmojiAdapter:  DataListAdapter() {
    /**
     * Type 0 means a String title and type 1 everything else, so every non-String item must be an
     * Emoji for the cast in onBindViewHolder to hold.
     */
    override fun getItemViewType(position: Int): Int = if (items[position] is String) 0 else 1

    override fun onCreateViewHolder(
        parent: ViewGroup,
        viewType: Int
    ): RecyclerView.ViewHolder {
        return if (viewType == 0) {
            TitleViewHolder(CustomTextView(parent.context))
        }else {
            EmojiViewHolder(EmojiAppCompatTextView(parent.context))
        }
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        super.onBindViewHolder(holder, position)
        val type = getItemViewType(position)
        if (type == 0) {
            (holder as TitleViewHolder).titleView.text = items[position] as String
        }else {
            (holder as EmojiViewHolder).emojiView.text = EmojiUtils.toEmojiString(items[position] as Emoji)
        }
    }

    override fun onViewAttachedToWindow(holder: RecyclerView.ViewHolder) {
        val view = holder.itemView
        val params = holder.itemView.layoutParams
        // Section titles take the whole row
        if (params is StaggeredGridLayoutManager.LayoutParams) {
            // Emoji rows get false explicitly, so only title rows span all columns.
            params.isFullSpan = holder.itemViewType == 0
            // Assigning the params again makes the view request a new layout, so the span change
            // takes effect.
            view.layoutParams = params
        }
    }
}
