/*
 * Builds and shows an options popup for one timeline record when its options button is tapped.
 * onClick fills a TimelineOperationView with a title, menu entries and, for some records, tags
 * queried from the realm. It attaches a record-specific item listener that also gets the
 * PopupWindow, then sizes the window from cached screen dimensions. The popup opens below the
 * anchor or, when it would pass the screen bottom, above it.
 */
package app.timeline

import android.graphics.drawable.BitmapDrawable
import android.util.DisplayMetrics
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.FrameLayout
import android.widget.PopupWindow
import app.core.PageManager
import app.core.ResourceUtils
import app.focus.AppRealmHelper
import app.log.Logger
import app.res2.ColorRes
import app.res2.DimenIds
import app.res2.StringResources
import app.statistic.model.TimeRecord
import binding.TimelineBinding
import app.timeline.FocusRecordMenuListener as GuideItemBinding
import io.realm.Realm
import app.timeline.PickupRecordMenuListener as GuideBinding

/**
 * otherItem is the adapter's marker record and may be null; the holder and binding supply the
 * context and the anchor view.
 */
class TimelineItemMenuListener(
    val owner: TimelineItemViewHolder,
    val binding: TimelineBinding,
    val timeLineItem: TimeRecord,
    val otherItem: TimeRecord?,
    val realm: Realm
) : View.OnClickListener {

    override fun onClick(v: View) {
        val hintPadding = TimelineOperationView.minHeight
        val context = owner.itemView.context
        val popMenu =
            (binding.moreView as FrameLayout)
        val tags = AppRealmHelper.queryTags(realm, true)
        // 创建子菜单布局
        val popupLayout = TimelineOperationView(context)
        // the screen width is looked up once and cached
        if (Logger.screenWidth < 0) {
            val metrics = DisplayMetrics()
            (PageManager.application.getSystemService("window") as WindowManager).defaultDisplay
                .getRealMetrics(metrics)
            Logger.screenWidth = metrics.widthPixels
        }
        // The width is 66% of the screen; a 1080 px wide screen gives 712 px after truncation.
        val popWindow = PopupWindow(
            popupLayout,
            (Logger.screenWidth * 0.66).toInt(),
            ViewGroup.LayoutParams.WRAP_CONTENT
        )
        // 设置Popupwindow点击外侧和返回键可以消失
        popWindow.setBackgroundDrawable(BitmapDrawable())
        popWindow.isFocusable = true
        popWindow.isOutsideTouchable = true

        popWindow.setOnDismissListener(null)

        // An ended record takes the pickup title before any type check; otherwise type 2 maps to
        // detox, 7 to focus and every other type to sleep.
        val title = when {
            timeLineItem.isEndedType() ->
                StringResources.time_line_operation_modify_pickup
            else -> {
                when (timeLineItem.type) {
                    2 -> StringResources.time_line_operation_modify_detox
                    7 -> StringResources.time_line_operation_modify_focus
                    else -> StringResources.time_line_operation_modify_sleep
                }
            }
        }
        popupLayout.setTitle(title)
        when {
            // Type 7 is tested before isEndedType here, so a type 7 record that is also ended gets
            // edit and delete entries while its title came from the ended check.
            timeLineItem.type == 7 -> {
                popupLayout.updateItems(
                    listOf(
                        OperationItem(
                            ResourceUtils.getString2(StringResources.time_line_operation_edit),
                            ColorRes.textColorPrimary
                        ),
                        OperationItem(
                            ResourceUtils.getString2(StringResources.delete),
                            ColorRes.red_warning
                        )
                    ), tags
                )
                popupLayout.setOnItemClickListener(
                    GuideItemBinding(popWindow, timeLineItem, popupLayout, 1)
                )
            }
            // An ended record gets only a delete entry, handled by the pickup listener together
            // with the realm.
            timeLineItem.isEndedType() -> {
                popupLayout.updateItems(
                    listOf(
                        OperationItem(
                            ResourceUtils.getString2(StringResources.delete),
                            ColorRes.red_warning
                        )
                    ), tags
                )
                popupLayout.setOnItemClickListener(
                    GuideBinding(1, popWindow, timeLineItem, realm, popupLayout)
                )
            }
            else -> {
                // Both matched branches require otherItem, so the assertion below holds whenever
                // the let runs. A record matching neither branch gets null, which means no entries
                // from this call and no item listener. actionType is 0 for type 2 (set as sleep)
                // and 1 for type 1 (set as break), and the type 1 branch passes no tags.
                when {
                    (timeLineItem.type == 2) &&
                            otherItem != null ->
                        popupLayout.updateItems(
                            listOf(
                                OperationItem(
                                    ResourceUtils.getString2(StringResources.time_line_operation_set_as_sleep),
                                    ColorRes.textColorPrimary
                                )
                            ), tags
                        )
                    (otherItem != null) && (timeLineItem.type == 1)->
                        popupLayout.updateItems(
                            listOf(
                                OperationItem(
                                    ResourceUtils.getString2(StringResources.time_line_operation_set_as_break),
                                    ColorRes.textColorPrimary
                                )
                            ), listOf()
                        )
                    else -> null
                }?.let { _ ->
                    val actionType = if (timeLineItem.type == 2) 0 else 1
                    popupLayout.setOnItemClickListener(
                        OperationMenuListener(
                            popWindow,
                            popupLayout,
                            timeLineItem,
                            otherItem!!,
                            realm,
                            actionType
                        )
                    )
                }
            }
        }
        popWindow.isOutsideTouchable = true
        val loc = IntArray(2)
        popMenu.getLocationOnScreen(loc)
        // show方向
        val height = hintPadding + popupLayout.getDataListSize().let {
            if (it > 5) 5 else it
        } * ResourceUtils.getDimensionPixelSize2(
            DimenIds.time_line_operation_item_height
        )
        // the screen height is looked up once and cached
        if (Logger.screenHeight < 0) {
            val metrics = DisplayMetrics()
            (PageManager.application.getSystemService("window") as WindowManager).defaultDisplay
                .getRealMetrics(metrics)
            Logger.screenHeight = metrics.heightPixels
        }
        // The popup opens downward only if its bottom stays above the screen height. Otherwise the
        // y offset subtracts the anchor height and the popup height, which places it above the
        // anchor.
        val popDown = loc[1] + height < Logger.screenHeight
        // Gravity.END aligns the popup with the anchor's end edge, and the negative x margin
        // shifts it left.
        popWindow.showAsDropDown(
            popMenu,
            -ResourceUtils.getDimensionPixelSize2(
                DimenIds.time_line_operation_window_x_margin
            ),
            if (popDown)
                ResourceUtils.getDimensionPixelSize2(
                    DimenIds.time_line_operation_window_y_margin
                )
            else {
                -(popMenu.height) - (height)
            },
            Gravity.END
        )
    }
}
