/*
 * Base row view for focus settings. It inflates a fixed layout into itself and binds its three
 * children by hand. It then applies a default background and reads the title text and title color
 * from XML attributes. A pro icon and a right-side container share one slot, and setShowPro
 * switches which of them is visible.
 */
package app.focus.view

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.FrameLayout
import android.widget.ImageView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.viewbinding.ViewBindings
import app.res2.ColorRes
import app.res2.DrawableRes
import app.res2.LayoutRes
import res.R
import app.res2.ResourceIds
import binding.FocusSettingItemViewBinding
import com.solviria.offscreen.view.CustomTextView

abstract class FocusSettingItemView(context: Context, attrs: AttributeSet?) :
    ConstraintLayout(context, attrs, -1) {
    /**
     * Assigned once in init after all three child views are found; any missing child throws before
     * this is set.
     */
    val binding: FocusSettingItemViewBinding

    init {
        LayoutInflater.from(context).inflate(LayoutRes.focus_setting_item_view, this)
        // Each child view is required; a missing one fails with its resource name
        val proIcon = ViewBindings.findChildViewById<ImageView>(this, ResourceIds.focus_setting_item_view_pro_icon)
            ?: throw NullPointerException(
                "Missing required view with ID: " + resources.getResourceName(ResourceIds.focus_setting_item_view_pro_icon)
            )
        val rightLayout = ViewBindings.findChildViewById<FrameLayout>(this, ResourceIds.focus_setting_item_view_right_layout)
            ?: throw NullPointerException(
                "Missing required view with ID: " + resources.getResourceName(ResourceIds.focus_setting_item_view_right_layout)
            )
        val title = ViewBindings.findChildViewById<CustomTextView>(this, ResourceIds.focus_setting_item_view_title)
            ?: throw NullPointerException(
                "Missing required view with ID: " + resources.getResourceName(ResourceIds.focus_setting_item_view_title)
            )
        binding =
            FocusSettingItemViewBinding(this, proIcon, rightLayout, title)
        // A background given in XML or by a style is kept; only a view with none gets the selector
        // drawable.
        if (background == null) {
            setBackgroundResource(DrawableRes.focus_setting_item_bkg_selector)
        }
        // The typed array is read before use and released at the end of init; it must not be used
        // after recycle.
        val ta = context.obtainStyledAttributes(attrs, R.styleable.FocusSettingItemView, -1, 0)
        // An absent title attribute yields null, which goes to the String? overload.
        setTitle(ta.getString(R.styleable.FocusSettingItemView_focus_setting_item_view_title))
        // Without the attribute the color falls back to focus_setting_item_title_text_color, so
        // the title always gets a color resource.
        val titleColor = ta.getResourceId(
            R.styleable.FocusSettingItemView_focus_setting_item_view_title_text_color,
            ColorRes.focus_setting_item_title_text_color
        )
        binding.title.setTextColorResId(titleColor)
        ta.recycle()
    }

    fun setTitle(title: String?) {
        binding.title.setText(title)
    }

    fun setTitle(title: Int) {
        binding.title.setText(title)
    }

    /**
     * Exactly one of proIcon and rightLayout is visible; GONE rather than INVISIBLE frees the
     * space for the other.
     */
    fun setShowPro(showPro: Boolean) {
        if (showPro) {
            binding.proIcon.visibility = VISIBLE
            binding.rightLayout.visibility = GONE
        } else {
            binding.proIcon.visibility = GONE
            binding.rightLayout.visibility = VISIBLE
        }
    }
}
