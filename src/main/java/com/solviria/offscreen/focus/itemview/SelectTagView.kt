/*
 * Builds a centred horizontal pill from an inflated layout whose child views are bound by hand,
 * and stacks overlapping tag badges inside it. Construction looks up the badge FrameLayout and the
 * text view, and fails fast with the name of the first missing ID. After that, the view gets its
 * minimum width, side padding and background. Each addTag call builds one badge, either a default
 * image icon or an emoji text, and adds it to the badge frame, shifted by its index.
 */
package com.solviria.offscreen.focus.itemview

import android.content.Context
import android.util.AttributeSet
import android.util.TypedValue
import android.view.Gravity
import android.view.LayoutInflater
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import androidx.emoji.widget.EmojiAppCompatTextView
import androidx.viewbinding.ViewBindings
import binding.ChooseEmojiBinding
import com.solviria.offscreen.view.CustomTextView
import app.core.ResourceUtils
import compat.FontLoader
import app.res2.ColorRes
import app.res2.DimenIds
import app.res2.DrawableRes
import app.res2.FontRes
import app.res2.LayoutRes
import app.res2.ResourceIds

class SelectTagView(context: Context, attrs: AttributeSet?) : LinearLayout(context, attrs) {
    @JvmField
    val binding: ChooseEmojiBinding
    init {
        // The layout is inflated without attaching and then added explicitly, so this LinearLayout
        // holds exactly one child that contains the whole layout.
        val view = LayoutInflater.from(context).inflate(LayoutRes.select_tag_view, this, false)
        addView(view)

        // missingId always holds the ID of the lookup in progress, so when a lookup fails the
        // error names that ID.
        var missingId = ResourceIds.select_tag_view_emoji_layout
        var found: ChooseEmojiBinding? = null
        val emojiLayout = ViewBindings.findChildViewById<FrameLayout>(view, missingId)
        if (emojiLayout != null) {
            missingId = ResourceIds.select_tag_view_text
            val textView = ViewBindings.findChildViewById<CustomTextView>(view, missingId)
            if (textView != null) {
                found = ChooseEmojiBinding(view as LinearLayout, emojiLayout, textView, 8)
            }
        }
        if (found == null) {
            val resourceName = view.resources.getResourceName(missingId)
            throw NullPointerException("Missing required view with ID: " + resourceName)
        }
        binding = found

        gravity = Gravity.CENTER

        minimumWidth = resources.getDimensionPixelSize(DimenIds.select_tag_view_min_width)

        orientation = HORIZONTAL

        setPadding(
            resources.getDimensionPixelSize(DimenIds.select_tag_view_x_padding),
            0,
            resources.getDimensionPixelSize(DimenIds.select_tag_view_x_padding),
            0
        )

        setBackgroundResource(DrawableRes.home_screen_limit_bkg)
    }

    /**
     * index sets the badge's position counted from the right edge, with 0 as the rightmost slot.
     * emoji is used only when isDefaultIcon is false, and a null emoji gives an empty badge.
     */
    fun addTag(index: Int, emoji: String?, isDefaultIcon: Boolean) {
        val view = when {
            isDefaultIcon -> {
                // The default icon is wrapped in a FrameLayout so that it sits centred at its own
                // smaller size inside the badge background.
                FrameLayout(context).apply {
                    val iv = ImageView(context).apply {
                        setImageResource(DrawableRes.tag_default_icon)
                        layoutParams = FrameLayout.LayoutParams(
                            resources.getDimensionPixelSize(DimenIds.select_tag_view_default_icon_size),
                            resources.getDimensionPixelSize(DimenIds.select_tag_view_default_icon_size),
                            Gravity.CENTER
                        )
                        // FIT_XY stretches the drawable to the square icon size without keeping
                        // its aspect ratio.
                        scaleType = ImageView.ScaleType.FIT_XY
                    }

                    addView(iv)
                }
            }

            else -> {
                EmojiAppCompatTextView(context).apply {
                    text = emoji
                    // The dimension is applied in raw pixels, so the user's font scale setting
                    // does not enlarge it again.
                    setTextSize(TypedValue.COMPLEX_UNIT_PX, resources.getDimensionPixelSize(DimenIds.select_tag_view_emoji_text_size).toFloat())
                    typeface = FontLoader.loadFont(context, FontRes.inter_ui_medium)
                    setTextColor(ResourceUtils.getColor2(ColorRes.textColorSecondary))
                    gravity = Gravity.CENTER
                }
            }

        }.apply {
            // Both kinds of badge get the same background, which is set after the branch.
            setBackgroundResource(DrawableRes.select_tag_view_emoji_bkg)
        }

        val layoutParams = FrameLayout.LayoutParams(
            resources.getDimensionPixelSize(DimenIds.select_tag_view_emoji_size),
            resources.getDimensionPixelSize(DimenIds.select_tag_view_emoji_size)
        ).apply {
            gravity = Gravity.RIGHT or Gravity.CENTER_VERTICAL
        }

        // Each further tag is shifted left so that the icons overlap by the cover size
        layoutParams.rightMargin = (layoutParams.width - resources.getDimensionPixelSize(DimenIds.select_tag_view_emoji_cover)) * index

        // With a 24 px badge and an 8 px cover, index 0 gets margin 0, index 1 gets 16 and index 2
        // gets 32, so neighbours overlap by 8 px. Repeating an index stacks badges exactly on top
        // of each other, and a FrameLayout draws later-added badges above earlier ones.
        view.layoutParams = layoutParams

        (binding.firstView as FrameLayout).addView(view)
    }

}
