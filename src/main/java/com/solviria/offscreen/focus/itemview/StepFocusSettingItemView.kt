/*
 * Adds a stepper to the base setting row: previous and next image buttons around a text that shows
 * a value chosen from a list of integer steps. The list and the current position live in steps and
 * currentIndex. Every index change goes through setCurrentStepIndex, which notifies
 * stepChangeListener with the step value, and refreshButtons then updates the buttons' enabled
 * state and the text. setStepList must run before value is read, because the getter indexes steps
 * directly. Clicks on the two buttons go to StepClickListener objects carrying this view and the
 * codes 0 and 1.
 */
package com.solviria.offscreen.focus.itemview

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import androidx.viewbinding.ViewBindings
import com.solviria.offscreen.view.CustomTextView
import app.focus.view.FocusSettingItemView
import app.focus.view.StepChangeListener
import app.focus.view.StepClickListener
import binding.GuideBinding
import lists.ListUtils
import app.res2.DrawableRes
import app.res2.LayoutRes
import app.res2.ResourceIds

class StepFocusSettingItemView(context: Context, attr: AttributeSet?)
    : FocusSettingItemView(context, attr) {

    @JvmField
    val binding2: GuideBinding

    @JvmField
    var currentIndex = 0

    @JvmField
    val steps = arrayListOf<Int>()

    var stepChangeListener: StepChangeListener? = null

    /** Told the step value (not the index) after each change. */
    fun interface OnStepChangeListener {
        fun onStepChanged(value: Int)
    }

    fun setOnStepChangeListener(listener: StepChangeListener?) {
        stepChangeListener = listener
    }

    init {
        val inflater = LayoutInflater.from(context)
        val container: ViewGroup = binding.container
        // Inflated into the base class's container rather than directly into this view.
        val view = inflater.inflate(LayoutRes.focus_setting_item_view_step, container, false)
        container.addView(view)

        // missingId tracks the lookup in progress, so the thrown error names whichever ID was not
        // found.
        var missingId = ResourceIds.focus_setting_item_view_step_next
        var found: GuideBinding? = null
        val nextView = ViewBindings.findChildViewById<ImageView>(view, missingId)
        if (nextView != null) {
            missingId = ResourceIds.focus_setting_item_view_step_pre
            val preView = ViewBindings.findChildViewById<ImageView>(view, missingId)
            if (preView != null) {
                missingId = ResourceIds.focus_setting_item_view_step_text
                val textView = ViewBindings.findChildViewById<CustomTextView>(view, missingId)
                if (textView != null) {
                    // The click listeners are installed only after all three views are found, just
                    // before the binding is stored.
                    found = GuideBinding(23, view as LinearLayout, nextView, preView, textView)
                    preView.setOnClickListener(StepClickListener(this, 0))
                    nextView.setOnClickListener(StepClickListener(this, 1))
                }
            }
        }
        if (found == null) {
            val resourceName = view.resources.getResourceName(missingId)
            throw NullPointerException("Missing required view with ID: " + resourceName)
        }
        binding2 = found
    }

    /**
     * Every caller notifies before calling refreshButtons, so the listener sees the new index
     * while the buttons and text still show the old one. With no listener set, the whole call,
     * including the read of steps[index], is skipped.
     */
    private fun setCurrentStepIndex(index: Int) {
        this.currentIndex = index
        stepChangeListener?.onStepChanged(steps[index])
    }

    var value: Int
        get() = steps[currentIndex]
        set(value) {
            // indexOf returns the first match, so with duplicate steps the earlier one is chosen.
            // Values not in the list, and the value already current, are ignored without
            // notifying.
            val targetIndex = steps.indexOf(value)
            if (targetIndex >= 0 && targetIndex != currentIndex) {
                setCurrentStepIndex(targetIndex)
                refreshButtons()
            }
        }

    fun refreshButtons() {
        (binding2.secondView as ImageView).also {
            // With steps 5, 10 and 15, index 0 disables back and enables next, and index 2 does
            // the reverse; a single step disables both buttons.
            it.isEnabled = currentIndex > 0
            it.setImageResource(
                if (it.isEnabled) {
                    DrawableRes.focus_setting_step_pre
                } else {
                    DrawableRes.focus_setting_step_pre_not_enable
                }
            )
        }
        (binding2.firstView as ImageView).also {
            it.isEnabled = currentIndex < (steps.size - 1)
            it.setImageResource(
                if (it.isEnabled) {
                    DrawableRes.focus_setting_step_next
                } else {
                    DrawableRes.focus_setting_step_next_not_enable
                }
            )
        }
        (binding2.thirdView as CustomTextView).text = ListUtils.getItemAt(currentIndex, steps).toString()
    }

    /**
     * Replaces the list and selects selected, falling back to index 0 when it is absent. The
     * listener is notified even if the value did not change. With a listener set, an empty list
     * throws because steps[0] is read.
     */
    fun setStepList(selected: Int, stepList: List<Int>) {
        with(steps) {
            clear()
            addAll(stepList)
        }
        stepList.indexOf(selected)
            .also { targetIndex ->
                this.setCurrentStepIndex(if (targetIndex < 0) 0 else targetIndex)
                refreshButtons()
            }
    }

    companion object {
        @JvmStatic
        fun stepForward(view: StepFocusSettingItemView) {
            // At the last step the index stays the same and the listener is not called, but the
            // buttons are still refreshed.
            if (view.currentIndex < view.steps.size - 1) {
                view.setCurrentStepIndex(view.currentIndex + 1)
            }
            view.refreshButtons()
        }

        @JvmStatic
        fun stepBack(view: StepFocusSettingItemView) {
            if (view.currentIndex > 0) {
                view.setCurrentStepIndex(view.currentIndex - 1)
            }
            view.refreshButtons()
        }
    }


}
