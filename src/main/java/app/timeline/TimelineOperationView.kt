/*
 * Lays out the popup body used by the timeline menu: a title and a list whose adapter is created
 * with this view. updateItems replaces the tag and operation lists together and resizes the list
 * to at most five rows, and getDataListSize reports their combined count. setOnItemClickListener
 * stores the listener in itemClickListener. Corners come from a RoundedViewClipper drawn over the
 * children.
 */
package app.timeline

import android.content.Context
import android.graphics.Canvas
import android.view.LayoutInflater
import android.widget.LinearLayout
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.core.ResourceUtils
import app.log.RoundedViewClipper
import app.res2.ColorRes
import app.res2.DimenIds
import app.res2.LayoutRes
import app.res2.ResourceIds
import app.util4.AppUtils
import com.solviria.offscreen.view.CustomTextView
import binding.GuideItemBinding

class TimelineOperationView(context: Context) : LinearLayout(context, null) {

    companion object {
        /**
         * Fixed extra height that TimelineItemMenuListener adds to the rows when it estimates the
         * popup size.
         */
        val minHeight = ResourceUtils.getDimensionPixelSize2(
            DimenIds.time_line_operation_window_min_height
        )
    }

    val cornerClipper = RoundedViewClipper(this)
    val operationItems = mutableListOf<OperationItem>()
    val tagItems = mutableListOf<Any>()
    var itemClickListener: ItemClickListener? = null
    val binding: GuideItemBinding

    init {
        val view = LayoutInflater.from(context).inflate(LayoutRes.time_line_operation_view, this, false)
        addView(view)
        // id tracks the lookup in progress, so the exception names the view that was not found.
        var id = ResourceIds.time_line_operation_view_recycler_view
        val recyclerView = AppUtils.findChildById(view, id) as RecyclerView?
        var titleView: CustomTextView? = null
        if (recyclerView != null) {
            id = ResourceIds.time_line_operation_view_title
            titleView = AppUtils.findChildById(view, id) as CustomTextView?
        }
        if (recyclerView == null || titleView == null) {
            throw NullPointerException("Missing required view with ID: ".plus(view.resources.getResourceName(id)))
        }
        binding = GuideItemBinding(view as LinearLayout, recyclerView, titleView, 9)
        setBackgroundResource(ColorRes.white_item_bkg_secondary)
        alpha = 0.99607843f
        orientation = VERTICAL
        val radius =
            resources.getDimensionPixelSize(DimenIds.home_screen_time_line_bkg_radius)
                .toFloat()
        cornerClipper.radii = floatArrayOf(radius, radius, radius, radius, radius, radius, radius, radius)

        recyclerView.layoutManager = LinearLayoutManager(context)
        recyclerView.adapter = MultiItemAdapter(this, 0)
    }

    fun setTitle(title: String) {
        (binding.titleView as CustomTextView).setText(title)
    }

    fun setTitle(stringRes: Int) {
        (binding.titleView as CustomTextView).setText(stringRes)
    }

    /**
     * Tags and operations are replaced together, and the list height is capped at five rows. For
     * example, 2 tags and 4 operations make 6 entries but only 5 row heights.
     */
    fun updateItems(operationItemList: List<OperationItem>, tagList: List<Any>) {
        tagItems.clear()
        tagItems.addAll(tagList)
        operationItems.clear()
        operationItems.addAll(operationItemList)
        val binding = binding.recyclerView as RecyclerView
        val layoutParams = binding.layoutParams
        val dataListSize = getDataListSize()
        val min = if (dataListSize > 5) 5 else dataListSize
        layoutParams.height = ResourceUtils.getDimensionPixelSize2(
            DimenIds.time_line_operation_item_height
        ) * min
        binding.layoutParams = layoutParams
        binding.adapter?.notifyDataSetChanged()
    }

    /**
     * The clipper draws after the children, so its output lands on top of them.
     */
    override fun dispatchDraw(canvas: Canvas) {
        super.dispatchDraw(canvas)
        cornerClipper.draw(canvas)
    }

    /**
     * Tags count alongside operations, so this total sets both the list height and the caller's
     * popup height estimate.
     */
    fun getDataListSize(): Int {
        return tagItems.size + operationItems.size
    }

    fun setOnItemClickListener(itemClickListener: ItemClickListener) {
        this.itemClickListener = itemClickListener
    }
}
