/*
 * Shows a tag as either an image or an emoji in one square slot, never both at once. The setters
 * that supply content also switch visibility: the image setters show the ImageView and hide the
 * emoji view, and setEmoji does the opposite. Construction inflates the layout into this
 * FrameLayout, binds the two child views by hand, and applies sizes and backgrounds from XML
 * attributes through the same setters code can call later. setTagData chooses between image and
 * emoji from a Tag.
 */
package com.solviria.offscreen.focus.itemview

import android.content.Context
import android.graphics.drawable.Drawable
import android.util.AttributeSet
import android.util.TypedValue
import android.view.LayoutInflater
import android.widget.FrameLayout
import android.widget.ImageView
import androidx.emoji.widget.EmojiAppCompatTextView
import androidx.viewbinding.ViewBindings
import binding.ChooseEmojiBinding
import com.solviria.offscreen.data.db.module.Tag
import app.res2.DrawableRes
import app.res2.LayoutRes
import res.R
import app.res2.ResourceIds

class TagIconView(context: Context, attrs: AttributeSet?) : FrameLayout(context, attrs) {

    @JvmField
    val binding: ChooseEmojiBinding

    init {
        // Passing a non-null root attaches the inflated layout to this view, so the child lookups
        // below search within this view.
        LayoutInflater.from(context).inflate(LayoutRes.tag_icon_view, this)

        // missingId holds the ID being looked up, so a failure names the missing view.
        var missingId = ResourceIds.tag_icon_view_emoji
        var found: ChooseEmojiBinding? = null
        val emojiView = ViewBindings.findChildViewById<EmojiAppCompatTextView>(this, missingId)
        if (emojiView != null) {
            missingId = ResourceIds.tag_icon_view_image
            val imageView = ViewBindings.findChildViewById<ImageView>(this, missingId)
            if (imageView != null) {
                found = ChooseEmojiBinding(this, emojiView, imageView, 9)
            }
        }
        if (found == null) {
            val resourceName = resources.getResourceName(missingId)
            throw NullPointerException("Missing required view with ID: " + resourceName)
        }
        binding = found

        // Attributes absent from the XML fall back to 10 px sizes and to resource 0, which clears
        // the background. The array is recycled once it has been read.
        context.obtainStyledAttributes(attrs, R.styleable.TagIconView).also {
            setImageSize(it.getDimensionPixelSize(R.styleable.TagIconView_tag_icon_view_icon_size, 10))
            setImageBkg(it.getResourceId(R.styleable.TagIconView_tag_icon_view_icon_bkg, 0))
            setEmojieSize(it.getDimensionPixelSize(R.styleable.TagIconView_tag_icon_view_emoji_size, 10))
            setEmojiBkg(it.getResourceId(R.styleable.TagIconView_tag_icon_view_emoji_bkg, 0))
            setEmojiTextSizePixel(it.getDimensionPixelSize(R.styleable.TagIconView_tag_icon_view_emoji_text_size, 10))
            it.recycle()
        }
    }

    /**
     * GONE is used rather than INVISIBLE, so the hidden view takes up no space in the frame.
     */
    private fun setShowImage(showImage: Boolean) {
        if (showImage) {
            (binding.secondView as ImageView).visibility = VISIBLE
            (binding.firstView as EmojiAppCompatTextView).visibility = GONE
        } else {
            (binding.secondView as ImageView).visibility = GONE
            (binding.firstView as EmojiAppCompatTextView).visibility = VISIBLE
        }
    }

    /**
     * Makes the image square with side width. The existing params are changed and set back so that
     * the view requests a new layout. This changes only the size, not which view is visible.
     */
    fun setImageSize(width: Int) {
        val imageView = binding.secondView as ImageView
        val layoutParams = imageView.layoutParams
        layoutParams.width = width
        layoutParams.height = width
        imageView.layoutParams = layoutParams
    }

    fun setImageResource(resId: Int) {
        (binding.secondView as ImageView).setImageResource(resId)
        setShowImage(true)
    }

    fun setImageDrawable(drawable: Drawable?) {
        (binding.secondView as ImageView).setImageDrawable(drawable)
        setShowImage(true)
    }

    fun setImageBkg(resId: Int) {
        (binding.secondView as ImageView).setBackgroundResource(resId)
    }

    fun setEmojieSize(width: Int) {
        val emojiView = binding.firstView as EmojiAppCompatTextView
        val layoutParams = emojiView.layoutParams
        layoutParams.width = width
        layoutParams.height = width
        emojiView.layoutParams = layoutParams
    }

    /**
     * The size is taken as raw pixels, ignoring the user's font scale.
     */
    fun setEmojiTextSizePixel(size: Int) {
        (binding.firstView as EmojiAppCompatTextView).setTextSize(TypedValue.COMPLEX_UNIT_PX, size.toFloat())
    }

    /**
     * Converts a dimension resource to whole pixels, then applies it the same way as
     * setEmojiTextSizePixel.
     */
    fun setEmojiTextSizeResId(resId: Int) {
        setEmojiTextSizePixel(resources.getDimensionPixelSize(resId))
    }

    fun setEmojiBkg(resId: Int) {
        (binding.firstView as EmojiAppCompatTextView).setBackgroundResource(resId)
    }

    /**
     * A null emoji still switches to the emoji view, which then shows nothing.
     */
    fun setEmoji(emoji: String?) {
        (binding.firstView as EmojiAppCompatTextView).text = emoji
        setShowImage(false)
    }

    fun setTagData(tag: Tag) {
        // Default tags always show the stock icon, and their emoji is not read.
        if (tag.isDefault) {
            setImageResource(DrawableRes.tag_default_icon)
        } else {
            setEmoji(tag.emoji)
        }
    }
}
