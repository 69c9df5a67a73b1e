/*
 * Shows the list of pro features as a two-column grid that sets itself up in init. It adds a
 * divider, a grid layout manager and a MultiItemAdapter, and builds one ProItem per string in the
 * pro array. Each item's icon is looked up by a name built from its 1-based position.
 */
package com.solviria.offscreen.pro

import app.timeline.MultiItemAdapter
import android.content.Context
import android.util.AttributeSet
import androidx.recyclerview.widget.DividerItemDecoration
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.core.PageManager
import app.core.ResourceUtils
import app.pro.ProItem
import app.res2.ArrayRes
import app.res2.DrawableRes

class ProRecyclerView(
    context: Context,
    attrs: AttributeSet?,
) : RecyclerView(context, attrs) {

    @JvmField
    val items = ArrayList<ProItem>()

    init {
        overScrollMode = OVER_SCROLL_NEVER
        setHasFixedSize(true)

        // 1. 设置分割线
        val decoration = DividerItemDecoration(context, DividerItemDecoration.HORIZONTAL)
        // A missing divider drawable makes construction fail with an IllegalArgumentException.
        val drawable = ResourceUtils.getDrawable(DrawableRes.pro_x_divider)
            ?: throw IllegalArgumentException("Drawable cannot be null.")
        decoration.setDrawable(drawable)
        addItemDecoration(decoration)

        // 2. 设置Adapter
        this.layoutManager = GridLayoutManager(context, 2)
        this.adapter = MultiItemAdapter(this, 3)

        items.clear()
        val itemArray = resources.getStringArray(ArrayRes.pro_array)
        var index = 0
        val length = itemArray.size
        while (index < length) {
            // The index stays within bounds here, so getOrNull returns the string.
            val title = itemArray.getOrNull(index) as String
            // The index is incremented before the name is built, so numbering is 1-based and the
            // first title pairs with pro_item_view_icon1.
            index++
            // icons are named pro_item_view_icon1, pro_item_view_icon2, ...
            val iconName = "pro_item_view_icon$index"
            // getIdentifier returns 0 when no drawable has that name, and the item keeps that 0.
            val id = PageManager.resources2.getIdentifier(iconName, "drawable", PageManager.application.packageName)
            items.add(ProItem(id, title))
        }

        // The adapter is notified once, after every item has been added.
        adapter?.notifyDataSetChanged()
    }
}
