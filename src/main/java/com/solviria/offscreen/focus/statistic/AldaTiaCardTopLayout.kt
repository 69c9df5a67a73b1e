/*
 * A card header view that inflates its layout as a single child of itself and builds its binding
 * by hand from four children: icon, message, share area and title. Construction throws, naming the
 * first missing id, if any of them is absent. The setters pass text, images and the share click
 * listener on to those bound views.
 */
package com.solviria.offscreen.focus.statistic

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.FrameLayout
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.viewbinding.ViewBindings
import app.res2.LayoutRes
import app.res2.ResourceIds
import binding.FocusStatisticCardTopLayoutBinding
import com.solviria.offscreen.view.CustomTextView

class AldaTiaCardTopLayout(context: Context, attributeSet: AttributeSet?): ConstraintLayout(context, attributeSet) {
    val binding: FocusStatisticCardTopLayoutBinding

    init {
        // attachToRoot is false and the view is added explicitly, so the inflated layout becomes
        // this view's only child.
        val view = LayoutInflater.from(context).inflate(LayoutRes.focus_statistic_card_top_layout, this, false)
        addView(view)
        // missingId moves forward with each lookup, so the exception names the first view that was
        // not found.
        var missingId = ResourceIds.focus_statistic_card_top_icon
        var result: FocusStatisticCardTopLayoutBinding? = null
        val icon = ViewBindings.findChildViewById<ImageView>(view, missingId)
        if (icon != null) {
            missingId = ResourceIds.focus_statistic_card_top_layout_msg
            val msg = ViewBindings.findChildViewById<CustomTextView>(view, missingId)
            if (msg != null) {
                missingId = ResourceIds.focus_statistic_card_top_layout_share
                val share = ViewBindings.findChildViewById<FrameLayout>(view, missingId)
                if (share != null) {
                    missingId = ResourceIds.focus_statistic_card_top_layout_title
                    val title = ViewBindings.findChildViewById<CustomTextView>(view, missingId)
                    if (title != null) {
                        // The cast requires the inflated root to be a ConstraintLayout.
                        result = FocusStatisticCardTopLayoutBinding(view as ConstraintLayout, icon, msg, share, title)
                    }
                }
            }
        }
        // result stays null if any one of the four lookups failed.
        binding = result
            ?: throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(missingId))
    }

    fun setTitle(id: Int){
        binding.title.setText(id)
    }

    fun setTitle(text: String){
        binding.title.setText(text)
    }

    fun setIconResId(id: Int){
        binding.icon.setImageResource(id)
    }

    fun setMsg(text: String){
        binding.msg.setText(text)
    }

    /**
     * The listener is set on the share FrameLayout, so the whole share area responds to taps.
     */
    fun setOnShareClickListener(listener: View.OnClickListener){
        binding.share.setOnClickListener(listener)
    }
}
