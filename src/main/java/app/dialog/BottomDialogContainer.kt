/*
 * A full-screen FrameLayout that inflates one layout and pins it to the bottom. The inflated
 * layout keeps side and bottom margins taken from dimension resources. Callers reach child views
 * through contentView.
 */
package app.dialog

import android.content.Context
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import app.res2.DimenIds

class BottomDialogContainer(
    context: Context,
    layoutResId: Int
) : FrameLayout(context) {
    val contentView: View

    init {
        // Inflating with a null root drops the layout root's own layout params, so the params
        // added below decide its size and position.
        contentView = LayoutInflater.from(context).inflate(layoutResId, null)
        // The content is full width and only as tall as it needs to be, sitting at the bottom edge
        // with the margins around it.
        addView(contentView, FrameLayout.LayoutParams(
            FrameLayout.LayoutParams.MATCH_PARENT,
            FrameLayout.LayoutParams.WRAP_CONTENT,
            Gravity.BOTTOM
        ).apply {
            setMargins(
                resources.getDimensionPixelSize(DimenIds.bottom_list_dialog_x_margin),
                0,
                resources.getDimensionPixelSize(DimenIds.bottom_list_dialog_x_margin),
                resources.getDimensionPixelSize(DimenIds.bottom_list_dialog_bottom_margin)
            )
        })
    }
}
