/*
 * Handles a tap on a bottom-list row. It reads the holder's position at tap time, hands it to the
 * adapter's selectCallback if one is set, then runs dismissTask. Both kinds do the same.
 */
package app.dialog

import android.view.View
import androidx.recyclerview.widget.RecyclerView

class ItemClickListener(
    val adapter: BottomListAdapter,
    val holder: RecyclerView.ViewHolder,
    val kind: Int,
) : View.OnClickListener {

    override fun onClick(view: View?) {
        when (kind) {
            0 -> {
                adapter.selectCallback?.onSelect(holder.position)
                adapter.dismissTask()
            }
            else -> {
                adapter.selectCallback?.onSelect(holder.position)
                adapter.dismissTask()
            }
        }
    }

}
