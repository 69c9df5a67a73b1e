/*
 * Builds one calendar day cell by inflating its layout as a child of this ConstraintLayout and
 * wrapping the four required child views in an AppOperationBinding. A RoundedViewClipper is given
 * a single corner radius from dimension resources, and it draws over the children after each
 * dispatchDraw.
 */
package app.calendar

import android.content.Context
import android.graphics.Canvas
import android.view.LayoutInflater
import android.view.View
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.viewbinding.ViewBindings
import binding.AppOperationBinding
import app.log.RoundedViewClipper
import app.res2.DimenIds
import app.res2.LayoutRes
import app.res2.ResourceIds
import com.solviria.offscreen.view.CustomTextView
import com.solviria.offscreen.view.FitTextView

class CalendarDateItemView(
    context: Context,
) : ConstraintLayout(context) {

    val clipHelper = RoundedViewClipper(this)

    val binding: AppOperationBinding

    init {
        // With attachToRoot false, inflate returns the layout's own root, which addView then makes
        // a child of this view, so the binding's root is that child and not this view.
        val inflate = LayoutInflater.from(context).inflate(LayoutRes.calendar_date_item_view, this, false)
        addView(inflate)

        val root = inflate
        val id = ResourceIds.calendar_date_item_view_bkg
        // Each lookup throws NullPointerException naming the resource id when the layout lacks
        // that view, so a broken layout fails here at construction and not later at bind time.
        val bkgView = ViewBindings.findChildViewById<View>(root, id)
            ?: throw NullPointerException("Missing required view with ID: ".plus(root.resources.getResourceName(id)))

        val id2 = ResourceIds.calendar_date_item_view_date
        val dateView = ViewBindings.findChildViewById<CustomTextView>(root, id2)
            ?: throw NullPointerException("Missing required view with ID: ".plus(root.resources.getResourceName(id2)))

        val id3 = ResourceIds.calendar_date_item_view_progress
        val focusView = ViewBindings.findChildViewById<FitTextView>(root, id3)
            ?: throw NullPointerException("Missing required view with ID: ".plus(root.resources.getResourceName(id3)))

        val id4 = ResourceIds.calendar_date_item_view_progress_bkg
        val focusBkgView = ViewBindings.findChildViewById<View>(root, id4)
            ?: throw NullPointerException("Missing required view with ID: ".plus(root.resources.getResourceName(id4)))

        // The cast throws ClassCastException if the layout's root element is not a
        // ConstraintLayout.
        binding = AppOperationBinding(
            root as ConstraintLayout,
            bkgView,
            dateView,
            focusView,
            focusBkgView,
            8,
        )

        val radius = resources.getDimensionPixelSize(DimenIds.calendar_date_item_bkg_radius).toFloat()
        // All eight entries get the same pixel radius read from resources.
        clipHelper.radii = FloatArray(8) { radius }

        // 254/255 的透明度
        alpha = 0.99607843f
    }

    public override fun dispatchDraw(canvas: Canvas) {
        super.dispatchDraw(canvas)
        // The clipper draws after the children, so its output lands on top of everything the
        // children drew.
        clipHelper.draw(canvas)
    }
}
