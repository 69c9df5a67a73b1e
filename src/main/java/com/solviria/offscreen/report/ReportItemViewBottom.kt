/*
 * Draws the bottom strip of a report page as a FrameLayout that inflates its own layout into
 * itself on construction. It verifies the required child views, keeps two of them in a
 * MultiHolder, tints the app-name image with the theme's primary text colour, and then posts a
 * HideRunnable to run on the view's message queue after construction.
 */
package com.solviria.offscreen.report

import android.content.Context
import android.graphics.PorterDuff
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.FrameLayout
import android.widget.ImageView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.res.ResourcesCompat
import androidx.viewbinding.ViewBindings
import com.solviria.offscreen.view.FitTextView
import app.database.adapters.MultiHolder
import app.res2.ColorRes
import app.res2.DrawableRes
import app.res2.LayoutRes
import app.res2.ResourceIds
import runnables.HideRunnable

class ReportItemViewBottom(context: Context, attrs: AttributeSet?) : FrameLayout(context, attrs) {

    val binding: MultiHolder

    init {
        // Passing this as the parent while attachToRoot is false lets the layout parameters be
        // generated for a FrameLayout; the view is then added explicitly on the next line.
        val view =
            LayoutInflater.from(context).inflate(LayoutRes.report_item_view_bottom, this, false)
        addView(view)

        fun missingView(id: Int): Nothing =
            throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(id))

        val appNameView = ViewBindings.findChildViewById<ImageView>(view, ResourceIds.report_item_view_bottom_app_name)
            ?: missingView(ResourceIds.report_item_view_bottom_app_name)
        val qrCodeView = ViewBindings.findChildViewById<ImageView>(view, ResourceIds.report_item_view_bottom_qr_code)
            ?: missingView(ResourceIds.report_item_view_bottom_qr_code)
        // The text view is only checked for presence and is not kept in the holder.
        ViewBindings.findChildViewById<FitTextView>(view, ResourceIds.report_item_view_bottom_text)
            ?: missingView(ResourceIds.report_item_view_bottom_text)
        binding = MultiHolder(view as ConstraintLayout, appNameView, qrCodeView)

        val drawable = ResourcesCompat.getDrawable(context.resources, DrawableRes.share_app_name_ic, context.theme)
        val color = ResourcesCompat.getColor(context.resources, ColorRes.textColorPrimary, context.theme)
        // mutate() keeps the colour filter from changing other copies of the same drawable
        // resource. A null drawable leaves the image empty.
        drawable?.mutate()?.setColorFilter(color, PorterDuff.Mode.SRC_ATOP)
        appNameView.setImageDrawable(drawable)
        // post defers the runnable instead of running it during construction; if the view is not
        // yet attached, the runnable waits in the queue until it is.
        this.post(HideRunnable(this, 17))
    }
}
