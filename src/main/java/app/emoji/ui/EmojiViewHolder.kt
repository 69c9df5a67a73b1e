/*
 * Holds one emoji cell; its init sizes the text in pixels from a dimension resource and centres
 * the glyph.
 */
package app.emoji.ui

import android.util.TypedValue
import android.view.Gravity
import androidx.emoji.widget.EmojiAppCompatTextView
import androidx.recyclerview.widget.RecyclerView
import app.core.ResourceUtils
import app.res2.DimenIds

class EmojiViewHolder(val emojiView: EmojiAppCompatTextView): RecyclerView.ViewHolder(emojiView) {
    init {
        emojiView.setTextSize(TypedValue.COMPLEX_UNIT_PX, ResourceUtils.getDimensionPixelSize2(DimenIds.choose_emoji_recycler_view_emoji_text_size).toFloat())
        emojiView.gravity = Gravity.CENTER
        // Only bottom padding is added, from the grid gap dimension, so it spaces the emoji rows
        // vertically.
        emojiView.setPadding(0, 0, 0, ResourceUtils.getDimensionPixelSize2(DimenIds.choose_emoji_recycler_view_gap))
    }
}
