package app.listeners

import android.view.ViewPropertyAnimator
import androidx.appcompat.widget.ActionBarOverlayLayout
import androidx.vectordrawable.graphics.drawable.AnimatedVectorDrawableCompat
import com.google.android.material.behavior.HideBottomViewOnScrollBehavior
import com.google.android.material.checkbox.MaterialCheckBox
import com.google.android.material.datepicker.MaterialDatePicker
import com.google.android.material.datepicker.MaterialPickerOnPositiveButtonClickListener

/*
 * The library state that AnimatorCallbackAdapter's library kinds (3, 6, 8) reset, and the date
 * picker's listeners that ViewClickListener's kind 7 calls, under the libraries' own field names.
 * These fields are not public, so they are reached by reflection.
 */

private fun field(owner: Class<*>, name: String) = owner.getDeclaredField(name).apply { isAccessible = true }

/** The action bar's running hide/show animator. */
var ActionBarOverlayLayout.currentActionBarTopAnimator: ViewPropertyAnimator?
    get() = field(ActionBarOverlayLayout::class.java, "mCurrentActionBarTopAnimator").get(this) as ViewPropertyAnimator?
    set(value) = field(ActionBarOverlayLayout::class.java, "mCurrentActionBarTopAnimator").set(this, value)

/** Whether the action bar is animating for a fling. */
var ActionBarOverlayLayout.animatingForFling: Boolean
    get() = field(ActionBarOverlayLayout::class.java, "mAnimatingForFling").getBoolean(this)
    set(value) = field(ActionBarOverlayLayout::class.java, "mAnimatingForFling").setBoolean(this, value)

/** The behaviour's running slide animator. */
var HideBottomViewOnScrollBehavior<*>.currentAnimator: ViewPropertyAnimator?
    get() = field(HideBottomViewOnScrollBehavior::class.java, "currentAnimator").get(this) as ViewPropertyAnimator?
    set(value) = field(HideBottomViewOnScrollBehavior::class.java, "currentAnimator").set(this, value)

/** The check box's current checked state set. */
val MaterialCheckBox.currentStateChecked: IntArray
    get() = field(MaterialCheckBox::class.java, "currentStateChecked").get(this) as IntArray

/** The callbacks registered on an animated vector drawable. */
@Suppress("UNCHECKED_CAST")
val AnimatedVectorDrawableCompat.animationCallbacks: List<Any>
    get() = (field(AnimatedVectorDrawableCompat::class.java, "mAnimationCallbacks").get(this) as List<Any>?) ?: emptyList()

/** The listeners that the date picker's confirm button hands its selection to. */
@Suppress("UNCHECKED_CAST")
val MaterialDatePicker<Any?>.positiveButtonClickListeners: Set<MaterialPickerOnPositiveButtonClickListener<Any?>>
    get() = field(MaterialDatePicker::class.java, "onPositiveButtonClickListeners").get(this) as Set<MaterialPickerOnPositiveButtonClickListener<Any?>>
