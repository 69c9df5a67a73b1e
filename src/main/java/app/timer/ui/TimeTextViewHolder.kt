/*
 * Builds one row of the countdown time wheels around a CustomTextView. The row shows a single
 * centered line ellipsized at the end, in the primary text color and the inter_ui_black font. It
 * spans the full row width at the height the caller passes.
 */
package app.timer.ui

import android.text.TextUtils
import android.view.Gravity
import app.font.FontLoader
import app.res2.ColorRes
import app.res2.DimenIds
import app.res2.FontRes
import androidx.recyclerview.widget.RecyclerView
import com.solviria.offscreen.view.CustomTextView

class TimeTextViewHolder(
    height: Int,
    val textView: CustomTextView
) : RecyclerView.ViewHolder(textView) {
    init {
        textView.setSingleLine()
        textView.setEllipsize(TextUtils.TruncateAt.END)
        textView.setTextColorResId(ColorRes.textColorPrimary)
        // This size is only a starting value, because the scroll listener resizes rows by their
        // distance from center.
        textView.setTextSizePixelResId(DimenIds.choose_timer_count_down_time_text_size)
        textView.setLayoutParams(RecyclerView.LayoutParams(-1, height))
        textView.setGravity(Gravity.CENTER)
        textView.setTypeface(FontLoader.load(textView.getContext(), FontRes.inter_ui_black))
    }
}
