/*
 * Shows a small equalizer: five bars, each with its own scaleY loop, animated together in a fixed
 * square. The loop starts when the view is attached to a window. It is cancelled and dropped on
 * detach, so attaching again builds a new one. The bars are collected in lineViewList in the same
 * order as the scale tables in LINE_SCALE_LIST, and index i of one pairs with index i of the
 * other.
 */
package com.solviria.offscreen.focus.focusing

import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.content.Context
import android.util.AttributeSet
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.animation.LinearInterpolator
import android.widget.LinearLayout
import app.core.ResourceUtils
import app.res2.DimenIds
import app.res2.DrawableRes
import app.res2.LayoutRes
import app.res2.ResourceIds
import androidx.viewbinding.ViewBindings
import binding.LinearBinding

class WhiteNoisePlayingView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : LinearLayout(context, attrs) {
    companion object {
        private const val STEP_COUNT = 5
        /**
         * Each table holds the STEP_COUNT scaleY values one bar passes through. The values lie in
         * (0, 1], so a bar never grows past its laid-out height.
         */
        private val LINE_0_ANIM_SCALE = Array(STEP_COUNT) { 0f }.apply {
            this[0] = 0.33333334f
            this[1] = 2 / 3f
            this[2] = 1f
            this[3] = 2 / 3f
            this[4] = 0.33333334f
        }
        private val LINE_1_ANIM_SCALE = Array(STEP_COUNT) { 0f }.apply {
            this[0] = 14 / 15f
            this[1] = 0.5f
            this[2] = 0.8f
            this[3] = 13 / 30f
            this[4] = 19 / 30f
        }
        private val LINE_2_ANIM_SCALE = Array(STEP_COUNT) { 0f }.apply {
            this[0] = 19 / 30f
            this[1] = 0.8f
            this[2] = 13 / 30f
            this[3] = 29 / 30f
            this[4] = 0.8f
        }
        private val LINE_3_ANIM_SCALE = Array(STEP_COUNT) { 0f }.apply {
            this[0] = 0.46666667f
            this[1] = 0.33333334f
            this[2] = 25 / 30f
            this[3] = 19 / 30f
            this[4] = 0.5f
        }
        private val LINE_4_ANIM_SCALE = Array(STEP_COUNT) { 0f }.apply {
            this[0] = 0.26666668f
            this[1] = 13 / 15f
            this[2] = 17 / 30f
            this[3] = 11 / 30f
            this[4] = 0.8f
        }

        /**
         * Indexed by bar position, so it needs at least as many tables as lineViewList has views.
         */
        private val LINE_SCALE_LIST = listOf(
            LINE_0_ANIM_SCALE, LINE_1_ANIM_SCALE,
            LINE_2_ANIM_SCALE, LINE_3_ANIM_SCALE, LINE_4_ANIM_SCALE
        )

        /**
         * Time per step. One full loop of five steps takes 600 * 5 = 3000 ms.
         */
        private const val ANIM_GAP = 600L

        /**
         * Read once, when the companion is first used, and then shared by every instance.
         */
        private val SIZE =
            ResourceUtils.getDimensionPixelSize2(DimenIds.white_noise_play_view_size)
    }

    private val lineViewList = mutableListOf<View>()

    /**
     * Non-null only while a loop is running. startAnim uses this as its guard.
     */
    private var animatorSet: AnimatorSet? = null

    private val binding: LinearBinding

    /**
     * Builds one animator that steps from each value to the next, ANIM_GAP each. The last step
     * runs from scales[4] back to scales[0], and the steps then start over.
     */
    private fun createAnimator(lineView: View, scales: Array<Float>): AnimatorSet {
        val animatorSet = AnimatorSet()
        // The six values (the five scales plus scales[0] again) make five equal intervals over
        // 3000 ms, so each step takes 600 ms. The linear interpolator moves the bar at a constant
        // rate within each step.
        val animator = ObjectAnimator.ofFloat(
            lineView, "scaleY",
            *scales.toFloatArray(), scales[0]
        ).setDuration(ANIM_GAP * STEP_COUNT).apply {
            interpolator = LinearInterpolator()
            repeatCount = ObjectAnimator.INFINITE
        }
        animatorSet.play(animator)
        return animatorSet
    }

    private fun startAnim() {
        // Stops a second attach without a detach from starting overlapping animations.
        if (animatorSet != null) return
        animatorSet = AnimatorSet().apply {
            // playTogether starts every bar at the same moment, and all bars share the same loop
            // length, so the bars stay in phase.
            playTogether(lineViewList.mapIndexed { index, view ->
                createAnimator(view, LINE_SCALE_LIST[index])
            })
        }.also {
            it.start()
        }
    }

    private fun cancelAnim() {
        // Cancelling leaves each bar at its current scale. Clearing the field lets the next attach
        // start a fresh set.
        animatorSet?.cancel()
        animatorSet = null
    }

    init {
        val view = LayoutInflater.from(context).inflate(LayoutRes.white_noise_playing_view, this, false)
        addView(view)
        val line0 = view.findRequiredView<View>(ResourceIds.white_noise_playing_view_line_0)
        val line1 = view.findRequiredView<View>(ResourceIds.white_noise_playing_view_line_1)
        val line2 = view.findRequiredView<View>(ResourceIds.white_noise_playing_view_line_2)
        val line3 = view.findRequiredView<View>(ResourceIds.white_noise_playing_view_line_3)
        val line4 = view.findRequiredView<View>(ResourceIds.white_noise_playing_view_line_4)
        binding = LinearBinding(view as LinearLayout, line0, line1, line2, line3, line4)
        // Horizontal orientation and centre gravity place the single inflated child in the middle
        // of this square view.
        setOrientation(HORIZONTAL)
        gravity = Gravity.CENTER
        setBackgroundResource(DrawableRes.white_noise_progress_view_bkg)

        // The order here decides which scale table each bar gets in startAnim.
        lineViewList.add(line0)
        lineViewList.add(line1)
        lineViewList.add(line2)
        lineViewList.add(line3)
        lineViewList.add(line4)
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        startAnim()
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        cancelAnim()
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        // Ignores the parent's constraints and always measures as an exact SIZE by SIZE square.
        super.onMeasure(
            View.MeasureSpec.makeMeasureSpec(SIZE, View.MeasureSpec.EXACTLY),
            View.MeasureSpec.makeMeasureSpec(SIZE, View.MeasureSpec.EXACTLY)
        )
    }
}

// Finds a required child view, failing with its resource name when it is missing.
private fun <T : View> View.findRequiredView(id: Int): T =
    ViewBindings.findChildViewById(this, id)
        ?: throw NullPointerException("Missing required view with ID: " + resources.getResourceName(id))
