/*
 * Adds a text row to the base setting item. The init block inflates the text layout into the
 * inherited content container and binds an arrow image and a CustomTextView. Text can be set from
 * a string or a resource ID. setIsOpenedText shows the on or off string for a flag, and the arrow
 * is shown or removed.
 */
package com.solviria.offscreen.setting.view

import binding.ViewTripleBinding as ProStatusDao
import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import com.solviria.offscreen.view.CustomTextView
import app.res2.LayoutRes
import app.res2.ResourceIds
import app.res2.StringResources
import settings.SettingItemView
import androidx.viewbinding.ViewBindings

class TextSettingItemView(
    context: Context,
    attrs: AttributeSet?
) : SettingItemView(context, attrs) {

    val itemBinding: ProStatusDao

    fun setText(str: String?) {
        (itemBinding.third as CustomTextView).text = str
    }

    /**
     * This overload passes a string resource ID straight to the text view instead of a literal
     * string.
     */
    fun setText(text: Int) {
        (itemBinding.third as CustomTextView).setText(text)
    }

    init {
        val inflater = LayoutInflater.from(context)
        val container = binding.contentContainer
        val view = inflater.inflate(LayoutRes.setting_item_view_text, container, false)
        container.addView(view)
        var id = ResourceIds.setting_item_view_arrow
        // id holds the ID last looked up, so the exception names the first view that is missing.
        val arrowView = ViewBindings.findChildViewById(view, id) as ImageView?
        var textView: CustomTextView? = null
        if (arrowView != null) {
            id = ResourceIds.setting_item_view_text
            textView = ViewBindings.findChildViewById(view, id) as CustomTextView?
        }
        if (arrowView == null || textView == null) {
            throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(id))
        }
        itemBinding = ProStatusDao(view as LinearLayout, arrowView, textView, 9)
    }

    /** The shown text; setting it is setText(String?). */
    var text: String?
        get() = (itemBinding.third as CustomTextView).text?.toString()
        /**
         * The JVM name avoids a clash with fun setText(String?), which a plain property setter
         * would also compile to.
         */
        @JvmName("setTextValue") set(value) = setText(value)

    /** Whether the arrow shows; setting it is setArrowVisible. */
    var showArrow: Boolean
        get() = itemBinding.second.visibility == View.VISIBLE
        set(value) = setArrowVisible(value)

    fun setArrowVisible(visible: Boolean) {
        // Uses GONE rather than INVISIBLE, so a hidden arrow takes no space, and showArrow then
        // reads false.
        itemBinding.second.visibility = if (visible) View.VISIBLE else View.GONE
    }

    fun setIsOpenedText(opened: Boolean) {
        this.setText(if (opened) StringResources.setting_on else StringResources.setting_off)
    }
}
