/*
 * Adds a Switch to the base setting row. Its layout is inflated into the base container, and the
 * Switch is looked up and stored both in binding3 and in the base binding's switchView. The check
 * state is set through setSwitchChecked and change callbacks go through checkedChangeListener, and
 * both forward to that Switch.
 */
package com.solviria.offscreen.focus.itemview

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.CompoundButton
import android.widget.LinearLayout
import android.widget.Switch
import androidx.viewbinding.ViewBindings
import app.ui.cardview.AppAdapterHolder
import app.focus.view.FocusSettingItemView
import app.res2.LayoutRes
import app.res2.ResourceIds

class SwitchFocusSettingItemView(
    context: Context, attr: AttributeSet?
)  : FocusSettingItemView(context, attr) {

    @JvmField
    val binding3: AppAdapterHolder

    init {
        val inflater = LayoutInflater.from(context)
        val container: ViewGroup = binding.container
        val view = inflater.inflate(LayoutRes.focus_setting_item_view_switch, container, false)
        container.addView(view)

        val switchId = ResourceIds.focus_setting_item_view_switch
        val switchView = ViewBindings.findChildViewById<Switch>(view, switchId)
        // Fails fast with the resource name when the layout has no switch.
        if (switchView == null) {
            val resourceName = view.resources.getResourceName(switchId)
            throw NullPointerException("Missing required view with ID: " + resourceName)
        }
        binding3 = AppAdapterHolder(20, view as LinearLayout, switchView)
        binding.switchView = switchView
    }

    companion object {
        /**
         * Setting isChecked to a different state also fires any listener installed through
         * checkedChangeListener, as a CompoundButton does.
         */
        @JvmStatic
        fun setSwitchChecked(view: SwitchFocusSettingItemView, checked: Boolean) {
            (view.binding3.secondary as Switch).isChecked = checked
        }
    }

    var checkedChangeListener: CompoundButton.OnCheckedChangeListener? = null
        set(value) {
            // The setter forwards the listener straight to the Switch, and null removes it.
            field = value
            (binding3.secondary as Switch).setOnCheckedChangeListener(value)
        }

    fun setOnCheckedChangeListener(listener: CompoundButton.OnCheckedChangeListener?) {
        checkedChangeListener = listener
    }
}
