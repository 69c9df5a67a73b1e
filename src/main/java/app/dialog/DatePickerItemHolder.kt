/*
 * A view holder that sets up a text view as one picker row. The row is single-line, ellipsized at
 * the end, centered, and as tall as one picker item, so three rows fill a column. Type 0 uses the
 * default typeface and every other type is bold. DatePickerScrollSync later overrides the text
 * size and color as the row scrolls.
 */
package app.dialog

import androidx.recyclerview.widget.RecyclerView
import android.graphics.Typeface
import android.text.TextUtils
import android.view.Gravity
import android.view.ViewGroup
import app.res2.ColorRes
import app.res2.DimenIds
import com.solviria.offscreen.view.CustomTextView

class DatePickerItemHolder(type: Int, val textView: CustomTextView) :
    RecyclerView.ViewHolder(textView) {
    init {
        textView.apply {
            setSingleLine()
            ellipsize = TextUtils.TruncateAt.END
            setTextColorResId(ColorRes.textColorPrimary)
            setTextSizePixelResId(DimenIds.dialog_date_picker_item_text_size)
            layoutParams = RecyclerView.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                resources.getDimensionPixelSize(DimenIds.dialog_date_picker_item_height)
            )
            gravity = Gravity.CENTER
            typeface = if (type == 0) Typeface.DEFAULT else Typeface.DEFAULT_BOLD
        }
    }
}
