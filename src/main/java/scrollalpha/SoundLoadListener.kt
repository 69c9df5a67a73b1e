package scrollalpha

import android.animation.ArgbEvaluator
import android.view.View
import android.widget.ImageView
import android.widget.TextView

/** A view that a title bar recolours from startColor (alpha 0) to endColor (alpha 1). */
class SoundLoadListener(val view: View, val startColor: Int, val endColor: Int) {
    fun setAlpha(alpha: Float) {
        val color = ArgbEvaluator().evaluate(alpha, startColor, endColor) as Int
        when (view) {
            is TextView -> view.setTextColor(color)
            is ImageView -> view.setColorFilter(color)
        }
    }
}
