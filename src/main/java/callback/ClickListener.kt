package callback

import android.view.View

/** A view's click listener that hands its sourceId on to the binding's ClickCallback. */
class ClickListener(val callback: ClickCallback, val sourceId: Int) : View.OnClickListener {
    override fun onClick(v: View?) {
        callback.onClick(sourceId)
    }
}
