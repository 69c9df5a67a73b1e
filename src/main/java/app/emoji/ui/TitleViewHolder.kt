/*
 * Holds a section title row; its init gives the CustomTextView full-width layout params with
 * margins from dimension resources, then sets its font, colour and text size.
 */
package app.emoji.ui

import android.view.ViewGroup
import androidx.core.content.res.ResourcesCompat
import androidx.recyclerview.widget.RecyclerView
import app.core.ResourceUtils
import app.res2.ColorRes
import app.res2.DimenIds
import app.res2.FontRes
import com.solviria.offscreen.view.CustomTextView

class TitleViewHolder(val titleView: CustomTextView) : RecyclerView.ViewHolder(titleView) {
    init {
        // MATCH_PARENT width, together with the full-span flag the adapter sets on attach, lets
        // the title stretch across the whole grid row.
        val params = RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT).apply {
            topMargin = ResourceUtils.getDimensionPixelSize2(DimenIds.choose_emoji_recycler_view_title_top_margin)
            // The left margin reuses the grid gap dimension, and the right margin stays zero.
            leftMargin = ResourceUtils.getDimensionPixelSize2(DimenIds.choose_emoji_recycler_view_gap)
            bottomMargin = ResourceUtils.getDimensionPixelSize2(DimenIds.choose_emoji_recycler_view_title_bottom_margin)
        }
        titleView.layoutParams = params
        titleView.typeface = ResourcesCompat.getFont(titleView.context, FontRes.inter_ui_medium)
        titleView.setTextColorResId(ColorRes.textColorPrimary)
        titleView.setTextSizePixelResId(DimenIds.choose_emoji_recycler_view_title_text_size)
    }
}
