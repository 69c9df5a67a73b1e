package app.log

import android.content.Context
import android.graphics.Paint
import android.graphics.drawable.Drawable
import android.view.View
import android.view.ViewTreeObserver
import androidx.core.content.ContextCompat

object ViewUtils {

    /** A scratch FontMetricsInt for text measuring on the drawing thread. */
    @JvmField
    val fontMetrics = Paint.FontMetricsInt()

    /** Runs listener once, at the view's next global layout. */
    fun doOnGlobalLayout(view: View, listener: ViewTreeObserver.OnGlobalLayoutListener) {
        view.viewTreeObserver.addOnGlobalLayoutListener(object : ViewTreeObserver.OnGlobalLayoutListener {
            override fun onGlobalLayout() {
                view.viewTreeObserver.removeOnGlobalLayoutListener(this)
                listener.onGlobalLayout()
            }
        })
    }

    /** Enables or disables the view and dims it while disabled. */
    fun setEnabledAlpha(view: View, enabled: Boolean) {
        view.isEnabled = enabled
        view.alpha = if (enabled) 1f else 0.4f
    }

    fun tintedDrawable(drawableRes: Int, colorRes: Int, context: Context): Drawable? =
        ContextCompat.getDrawable(context, drawableRes)?.mutate()?.apply {
            setTint(ContextCompat.getColor(context, colorRes))
        }
}
