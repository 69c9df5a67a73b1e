/*
 * Wraps one statistic item view in a full-size ScrollView with no scrollbar; fill-viewport
 * stretches short content to the page height.
 */
package aldatia.ui

import android.content.Context
import android.widget.ScrollView
import androidx.recyclerview.widget.RecyclerView
import com.solviria.offscreen.focus.statistic.AldaTiaItemView

class AldaTiaItemScrollView(context: Context): ScrollView(context) {

    val itemView = AldaTiaItemView(context, null)

    init {
        this.isVerticalScrollBarEnabled = false
        this.isFillViewport = true
        this.layoutParams = RecyclerView.LayoutParams(-1, -1)
        this.addView(itemView)
    }
}
