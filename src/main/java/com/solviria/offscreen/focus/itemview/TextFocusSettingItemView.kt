/*
 * Adds a text row to the base setting item. Its layout, inflated into the base container, holds an
 * arrow image, a TagIconView and an emoji-capable text view, all bound by hand, with an error
 * naming the first one that is missing. The text colour comes from an XML attribute and falls back
 * to the primary text colour. The setters then control the arrow's visibility and the text.
 */
package com.solviria.offscreen.focus.itemview

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import androidx.emoji.widget.EmojiAppCompatTextView
import androidx.viewbinding.ViewBindings
import app.core.ResourceUtils
import app.focus.view.FocusSettingItemView
import binding.GuideBinding
import app.res2.ColorRes
import app.res2.LayoutRes
import res.R
import app.res2.ResourceIds

class TextFocusSettingItemView(
    context: Context, attr: AttributeSet?
)  : FocusSettingItemView(context, attr) {

    @JvmField
    val binding4: GuideBinding

    /**
     * Cast again on every read, giving callers direct access to the embedded TagIconView's
     * setters.
     */
    val tagIconView: TagIconView get() = binding4.secondView as TagIconView

    init {
        val inflater = LayoutInflater.from(context)
        val container: ViewGroup = binding.container
        val view = inflater.inflate(LayoutRes.focus_setting_item_view_text, container, false)
        container.addView(view)

        // missingId follows each lookup, so the error reports whichever ID failed.
        var missingId = ResourceIds.focus_setting_item_view_arrow
        var found: GuideBinding? = null
        val arrowView = ViewBindings.findChildViewById<ImageView>(view, missingId)
        if (arrowView != null) {
            missingId = ResourceIds.focus_setting_item_view_tag_icon_view
            val iconView = ViewBindings.findChildViewById<TagIconView>(view, missingId)
            if (iconView != null) {
                missingId = ResourceIds.focus_setting_item_view_text
                val textView = ViewBindings.findChildViewById<EmojiAppCompatTextView>(view, missingId)
                if (textView != null) {
                    found = GuideBinding(24, view as LinearLayout, arrowView, iconView, textView)
                }
            }
        }
        if (found == null) {
            val resourceName = view.resources.getResourceName(missingId)
            throw NullPointerException("Missing required view with ID: " + resourceName)
        }
        binding4 = found

        context.obtainStyledAttributes(
            attr,
            R.styleable.TextFocusSettingItemView,
            -1, 0)
            .also {
                // The fallback colour is resolved every time a view is built, even when the
                // attribute is present, because Kotlin evaluates arguments eagerly.
                val contentTextColor = it.getColor(
                    R.styleable.TextFocusSettingItemView_text_focus_setting_item_view_content_text_color,
                    ResourceUtils.getColor2(ColorRes.textColorPrimary)
                )
                (binding4.thirdView as EmojiAppCompatTextView).setTextColor(contentTextColor)
                it.recycle()
            }
    }

    /**
     * GONE frees the arrow's space in the row, and VISIBLE restores it.
     */
    fun setShowArrow(show: Boolean) {
        (binding4.firstView as ImageView).visibility = if (show) VISIBLE else GONE
    }

    fun setText(text: String?) {
        (binding4.thirdView as EmojiAppCompatTextView).text = text
    }

    /**
     * Resolves a string resource. The String overload accepts null, which shows no text.
     */
    fun setText(resId: Int) {
        (binding4.thirdView as EmojiAppCompatTextView).setText(resId)
    }
}
