/*
 * Adds a selectable row to the base setting item. The init block inflates the select layout into
 * the inherited content container and binds two image views. The view in `second` shows only while
 * the row is selected and `third` is not visible. setShowProIcon changes `third`, then re-applies
 * the selection so `second` follows.
 */
package com.solviria.offscreen.setting.view

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import binding.GuideItemBinding
import app.res2.LayoutRes
import app.res2.ResourceIds
import settings.SettingItemView
import androidx.viewbinding.ViewBindings

class SelectSettingItemView(
    context: Context,
    attrs: AttributeSet?
) : SettingItemView(context, attrs) {

    val itemBinding: GuideItemBinding

    init {
        val inflater = LayoutInflater.from(context)
        val container = binding.contentContainer
        val view = inflater.inflate(LayoutRes.setting_item_view_select, container, false)
        container.addView(view)
        var id = ResourceIds.setting_item_view_select
        // id always holds the ID last looked up, so the exception below names the first view that
        // was missing.
        val selectIcon = ViewBindings.findChildViewById(view, id) as ImageView?
        var proIcon: ImageView? = null
        if (selectIcon != null) {
            id = ResourceIds.setting_item_view_select_pro
            proIcon = ViewBindings.findChildViewById(view, id) as ImageView?
        }
        if (selectIcon == null || proIcon == null) {
            throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(id))
        }
        itemBinding = GuideItemBinding(view as LinearLayout, selectIcon, proIcon, 8)
    }

    override fun setSelected(selected: Boolean) {
        super.setSelected(selected)
        // For example, selected with `third` VISIBLE gives GONE, and selected with `third` GONE
        // gives VISIBLE.
        itemBinding.second.visibility =
            if (selected && itemBinding.third.visibility != View.VISIBLE) View.VISIBLE else View.GONE
    }

    fun setShowProIcon(showProIcon: Boolean) {
        itemBinding.third.visibility = if (showProIcon) View.VISIBLE else View.GONE
        // Re-assigning isSelected re-runs setSelected, so `second` is recomputed for the new
        // `third` state.
        isSelected = isSelected
    }
}
