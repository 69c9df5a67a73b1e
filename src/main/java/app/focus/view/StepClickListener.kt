package app.focus.view

import android.view.View
import com.solviria.offscreen.focus.itemview.StepFocusSettingItemView

/** The previous (kind 0) and next (any other kind) buttons of a step setting row. */
class StepClickListener(val view: StepFocusSettingItemView, val kind: Int) : View.OnClickListener {
    override fun onClick(v: View) {
        val index = if (kind == 0) view.currentIndex - 1 else view.currentIndex + 1
        if (index in view.steps.indices) {
            view.value = view.steps[index]
        }
    }
}
