/*
 * Adds a switch row to the base setting item. The init block inflates the switch layout into the
 * inherited content container, binds the Switch and an image view, and hides the image by default.
 * The class keeps its own copy of the checked-change listener, so setCheckedNotCallListener can
 * detach and re-attach it around a change made in code.
 */
package com.solviria.offscreen.setting.view

import binding.ViewTripleBinding as TaggedHolder
import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.CompoundButton
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.Switch
import app.res2.LayoutRes
import app.res2.ResourceIds
import settings.SettingItemView
import androidx.viewbinding.ViewBindings

class SwitchSettingItemView(
    context: Context,
    attrs: AttributeSet?
) : SettingItemView(context, attrs) {

    var checkedChangeListener: CompoundButton.OnCheckedChangeListener? = null

    val itemBinding: TaggedHolder

    init {
        val inflater = LayoutInflater.from(context)
        val container = binding.contentContainer
        val view = inflater.inflate(LayoutRes.setting_item_view_switch, container, false)
        container.addView(view)
        var id = ResourceIds.setting_item_view_switch
        // id follows the lookup in progress, so the exception names the first missing view.
        val switchView = ViewBindings.findChildViewById(view, id) as Switch?
        var proIcon: ImageView? = null
        if (switchView != null) {
            id = ResourceIds.setting_item_view_switch_pro
            proIcon = ViewBindings.findChildViewById(view, id) as ImageView?
        }
        if (switchView == null || proIcon == null) {
            throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(id))
        }
        itemBinding = TaggedHolder(view as LinearLayout, switchView, proIcon, 9)
        setShowProIcon(false)
    }

    fun setChecked(checked: Boolean) {
        (itemBinding.second as Switch).isChecked = checked
    }

    /**
     * The listener is removed, the state is set, and then the stored listener is restored, so this
     * change never reaches it. This relies on checkedChangeListener matching what is attached.
     */
    fun setCheckedNotCallListener(checked: Boolean) {
        (itemBinding.second as Switch).setOnCheckedChangeListener(null)
        (itemBinding.second as Switch).isChecked = checked
        (itemBinding.second as Switch).setOnCheckedChangeListener(checkedChangeListener)
    }

    fun setOnCheckedChangeListener(listener: CompoundButton.OnCheckedChangeListener?) {
        (itemBinding.second as Switch).setOnCheckedChangeListener(listener)
        // Stored so setCheckedNotCallListener re-attaches the same listener. Attaching a listener
        // directly on the Switch would leave this field stale, and the next
        // setCheckedNotCallListener would restore the old one.
        this.checkedChangeListener = listener
    }

    fun setShowProIcon(showProIcon: Boolean) {
        itemBinding.third.visibility = if (showProIcon) View.VISIBLE else View.GONE
    }

    fun setSwitchEnable(enable: Boolean) {
        (itemBinding.second as Switch).isEnabled = enable
    }
}
