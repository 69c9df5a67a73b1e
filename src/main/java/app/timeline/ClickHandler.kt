/*
 * Sends a row click to one of five actions chosen by kind, with position indexing into the list
 * that target holds. The actions open a confirm dialog, open focus details, toggle a bottom list
 * selection, open a tag on the top page, or ask the home presenter for a statistic. The target
 * must be the type that the branch casts it to, or the click throws.
 */
package app.timeline

import app.statistic.model.TimeRecord
import android.text.TextUtils
import android.view.View
import app.core.PageManager
import app.dialog.BottomListAdapter
import app.dialog.SelectData
import app.dialog.TagSelectData
import app.home.EventItemData
import app.home.HomeFragment
import app.ui2.ViewUtils
import navigation.FocusDetailNavigator
import app.callbacks.ItemClickCallback as ListenerWrapper
import com.solviria.offscreen.data.db.module.Tag
import com.solviria.offscreen.home.HomeEventLayout
import com.solviria.offscreen.newStatistic.INewStatisticView

class ClickHandler(
    val position: Int,
    val kind: Int,
    val target: Any?
) : View.OnClickListener {
    override fun onClick(view: View) {
        when (kind) {
            0 -> {
                val selector = target as TimelineOperationView
                val listener = selector.itemClickListener
                if (listener != null) {
                    val eventItem = selector.operationItems[position]
                    listener.showConfirmDialog(position, eventItem)
                }
                return
            }
            1 -> {
                val boundView = target as TimelineItemAdapter
                // Rows whose record id is null or empty do not navigate, since TextUtils.isEmpty
                // is true for both.
                if (!TextUtils.isEmpty(
                        (boundView.items.get(position) as TimeRecord).id
                    )
                ) {
                    val requireId = (boundView.items.get(position) as TimeRecord).id ?: ""
                    FocusDetailNavigator.start(boundView.hostActivity, requireId)
                }
                return
            }
            2 -> {
                val adapter = target as BottomListAdapter
                val position = position
                val items = adapter.items
                val selectData = items[position] as SelectData
                // Turning off the last selected tag is refused: when at most one item is selected,
                // the list closes unchanged. With two selected, the tap toggles this one off.
                if (selectData.selected && selectData is TagSelectData) {
                    var count = 0
                    for (item in items) {
                        if (item is SelectData && item.selected) {
                            count++
                        }
                    }
                    if (count <= 1) {
                        adapter.dismissTask()
                        return
                    }
                }
                // Otherwise the selection flips, the extra callback hears about it and the dialog
                // closes.
                selectData.selected = !selectData.selected
                adapter.extraCallback?.onSelected(selectData)

                adapter.dismissTask()
            }
            3 -> {
                val view = target as INewStatisticView.PieItemData
                val pageManager = PageManager
                // Nothing opens without a top page, and that page serves as the activity for the
                // tag.
                if (pageManager.getTopPage() != null) {
                    val tag = view.data as Tag
                    val activity = pageManager.getTopPage()!!
                    ViewUtils.openSingleAldaTia(
                        tag,
                        position,
                        activity
                    )
                }
                return
            }
            else -> {
                val owner = target as HomeEventLayout
                // A click does nothing without a listener. The listener must wrap a HomeFragment,
                // and the row's dateType picks the statistic.
                owner.itemClickListener?.let {
                    val dateType = (owner.items[position] as EventItemData).dateType
                    val listener =
                        (it as ListenerWrapper).target as HomeFragment
                    listener.getHomePresenter().openStatistic(dateType)
                }
                return
            }
        }
    }
}
