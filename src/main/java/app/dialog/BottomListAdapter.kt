/*
 * Fills a bottom-sheet list from SelectItem rows and turns a tap on a row into a callback.
 * getItemViewType sorts each item into one of four view types. onCreateViewHolder builds the row
 * view and view binding for that type. onBindViewHolder then fills the binding from the item and
 * attaches a click listener. Taps on single-choice and add rows go through ItemClickListener,
 * which reports the position to selectCallback and then runs dismissTask; multi-choice rows get a
 * ClickHandler instead.
 */
package app.dialog

import android.graphics.PorterDuff
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.res.ResourcesCompat
import app.core.PageManager
import app.core.ResourceUtils
import app.statistic.PlainViewHolder
import app.timeline.ClickHandler
import androidx.recyclerview.widget.RecyclerView
import androidx.viewbinding.ViewBindings
import binding.BigIconSelectItemBinding
import binding.SelectItemBinding
import com.solviria.offscreen.R
import com.solviria.offscreen.focus.itemview.TagIconView
import com.solviria.offscreen.view.CustomTextView

class BottomListAdapter(val items: List<SelectItem>, val selectCallback: OnItemSelectListener?, val extraCallback: SelectionListener?, val dismissTask: () -> Unit) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    override fun getItemCount(): Int = items.size
    /**
     * MessageItem is tested first, so a message row gets type 2 even though it is also bound as
     * SelectData. Other SelectData gives 1, AddItem 3, and anything else 0, which becomes an empty
     * placeholder view.
     */
    override fun getItemViewType(position: Int): Int {
        val item = items[position]
        if (item !is MessageItem) return if (item is SelectData) 1 else if (item is AddItem) 3 else 0
        return 2
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // The type is recomputed from the item, so it matches the holder onCreateViewHolder built
        // for that same item.
        val viewType = getItemViewType(position)
        val items = items
        if (viewType == 1 || viewType == 2) {
            // Types 1 and 2 always get a BindingViewHolder, so this cast holds; the binding's
            // class then tells which layout is being filled.
            val viewHolder = holder as BindingViewHolder
            val selectData = items[position] as SelectData
            val binding = viewHolder.binding
            if (binding is SelectItemBinding) {
                val selectItemBinding = binding as SelectItemBinding
                if (selectData !is MessageItem) {
                    if (selectData is ApplicationItem) {
                        val pm = PageManager.application.getPackageManager()
                        // A recycled holder may still carry the emoji background and GONE state
                        // set for a text row, so each branch resets background and visibility for
                        // its own kind.
                        selectItemBinding.icon.setBackground(null)
                        selectItemBinding.icon.setVisibility(View.VISIBLE)
                        val applicationInfo = selectData.applicationInfo
                        // Icon and label are loaded through the PackageManager on every bind, from
                        // the item's ApplicationInfo.
                        val appIcon = applicationInfo.loadIcon(pm)
                        val icon = selectItemBinding.icon
                        icon.setImageDrawable(appIcon)
                        val appLabel = applicationInfo.loadLabel(pm)
                        selectItemBinding.title.setText(appLabel)
                    } else if (selectData is TitledItem) {
                        selectItemBinding.icon.setBackground(null)
                        val iconSize = ResourceUtils.getDimensionPixelSize2(R.dimen.bottom_list_dialog_icon_size)
                        // Titled rows use the standard dialog icon size; the item's position field
                        // is passed as the drawable resource id.
                        selectItemBinding.icon.setImageSize(iconSize)
                        selectItemBinding.icon.setVisibility(View.VISIBLE)
                        selectItemBinding.icon.setImageResource(selectData.position)
                        selectItemBinding.title.setText(selectData.title)
                    } else if (selectData is TextSelectData) {
                        selectItemBinding.icon.setBackgroundResource(R.drawable.tag_list_item_view_emoji_bkg)
                        // Text rows show only the title, with no icon.
                        selectItemBinding.icon.setVisibility(View.GONE)
                        selectItemBinding.title.setText((selectData as TextSelectData).title)
                    } else if (selectData is TagSelectData) {
                        selectItemBinding.icon.setVisibility(View.VISIBLE)
                        // Tag rows use their own icon size, draw the tag itself through
                        // setTagData, and show the tag's compactTitle() as the title.
                        val tagIconSize = ResourceUtils.getDimensionPixelSize2(R.dimen.bottom_list_dialog_tag_icon_size)
                        val tagIcon = selectItemBinding.icon
                        tagIcon.setImageSize(tagIconSize)
                        selectItemBinding.icon.setTagData((selectData as TagSelectData).tag)
                        selectItemBinding.title.setText((selectData as TagSelectData).tag.compactTitle())
                    }
                }
                // Pro items show the pro badge whatever their selection state. Otherwise a
                // selected single-choice row shows checkbox_checked, a selected multi-choice row
                // multiple_checkbox_checked, and an unselected row checkbox_unchecked; for example
                // pro=false, selectable=true, single=false gives multiple_checkbox_checked.
                if (selectData.pro) {
                    selectItemBinding.isSelected.setImageResource(R.drawable.small_pro_icon)
                } else {
                    selectItemBinding.isSelected.setImageResource(
                        if (selectData.selectable) {
                            if (selectData.single) R.drawable.checkbox_checked else R.drawable.multiple_checkbox_checked
                        } else {
                            R.drawable.checkbox_unchecked
                        }
                    )
                }
            } else if (binding is BigIconSelectItemBinding) {
                val bigIconSelectItemBinding = binding as BigIconSelectItemBinding
                // Message rows fill icon, title and message from the item; ApplicationItem and
                // TitledItem rows set no content in this layout.
                if (selectData is MessageItem) {
                    bigIconSelectItemBinding.icon.setVisibility(View.VISIBLE)
                    bigIconSelectItemBinding.icon.setImageResource(selectData.icon)
                    bigIconSelectItemBinding.title.setText(selectData.title)
                    bigIconSelectItemBinding.message.setText(selectData.message)
                } else if (selectData !is ApplicationItem && selectData !is TitledItem) {
                    if (selectData is TextSelectData) {
                        // For a text row the whole icon layout is hidden, leaving the title.
                        bigIconSelectItemBinding.layout.setBackgroundResource(R.drawable.tag_list_item_view_emoji_bkg)
                        bigIconSelectItemBinding.layout.setVisibility(View.GONE)
                        bigIconSelectItemBinding.title.setText((selectData as TextSelectData).title)
                    } else {
                        val isTag = selectData is TagSelectData
                    }
                }
                // Same marker rule as the standard row.
                if (selectData.pro) {
                    bigIconSelectItemBinding.isSelected.setImageResource(R.drawable.small_pro_icon)
                } else {
                    bigIconSelectItemBinding.isSelected.setImageResource(
                        if (selectData.selectable) {
                            if (selectData.single) R.drawable.checkbox_checked else R.drawable.multiple_checkbox_checked
                        } else {
                            R.drawable.checkbox_unchecked
                        }
                    )
                }
            }
        }
        // Listeners are set on every bind because holders are reused for other positions.
        // Multi-choice rows get a ClickHandler built with the position at bind time.
        val item = items[position]
        if (item is SelectData) {
            if (item.single) {
                holder.itemView.setOnClickListener(ItemClickListener(this, holder, 0))
            } else {
                holder.itemView.setOnClickListener(ClickHandler(position, 2, this))
            }
        } else if (item is AddItem) {
            // Add rows use listener kind 1, which also reports the position and then dismisses.
            holder.itemView.setOnClickListener(ItemClickListener(this, holder, 1))
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        if (viewType == 1 || viewType == 2) {
            val view = LayoutInflater.from(parent.context).inflate(
                if (viewType == 1) R.layout.bottom_list_dialog_select_item_view else R.layout.bottom_list_dialog_big_icon_select_item_view, null
            )
            // Inflating with a null root drops the layout's own params, so width MATCH_PARENT (-1)
            // and height WRAP_CONTENT (-2) are set here.
            view.layoutParams = RecyclerView.LayoutParams(-1, -2)
            // id of the child view looked up last, reported when it is missing
            var viewId: Int
            // viewId is updated before each lookup, so when a child is missing the exception below
            // names exactly that id.
            if (viewType == 1) {
                viewId = R.id.bottom_list_dialog_select_item_view_icon_layout
                // In this layout the icon_layout id is a TagIconView; in the big-icon layout the
                // same id is a FrameLayout.
                val tagIconView = ViewBindings.findChildViewById(view, viewId) as TagIconView?
                if (tagIconView != null) {
                    viewId = R.id.bottom_list_dialog_select_item_view_is_selected
                    val imageView = ViewBindings.findChildViewById(view, viewId) as ImageView?
                    if (imageView != null) {
                        viewId = R.id.bottom_list_dialog_select_item_view_title
                        val customTextView = ViewBindings.findChildViewById(view, viewId) as CustomTextView?
                        if (customTextView != null) {
                            return BindingViewHolder(SelectItemBinding((view as ConstraintLayout), tagIconView, imageView, customTextView))
                        }
                    }
                }
            } else {
                viewId = R.id.bottom_list_dialog_select_item_view_icon
                val iconView = ViewBindings.findChildViewById(view, viewId) as ImageView?
                if (iconView != null) {
                    viewId = R.id.bottom_list_dialog_select_item_view_icon_layout
                    val frameLayout = ViewBindings.findChildViewById(view, viewId) as FrameLayout?
                    if (frameLayout != null) {
                        viewId = R.id.bottom_list_dialog_select_item_view_is_selected
                        val selectedView = ViewBindings.findChildViewById(view, viewId) as ImageView?
                        if (selectedView != null) {
                            viewId = R.id.bottom_list_dialog_select_item_view_msg
                            val messageView = ViewBindings.findChildViewById(view, viewId) as CustomTextView?
                            if (messageView != null) {
                                viewId = R.id.bottom_list_dialog_select_item_view_title
                                val titleView = ViewBindings.findChildViewById(view, viewId) as CustomTextView?
                                if (titleView != null) {
                                    return BindingViewHolder(BigIconSelectItemBinding((view as ConstraintLayout), iconView, frameLayout, selectedView, messageView, titleView))
                                }
                            }
                        }
                    }
                }
            }
            // Reached only when a lookup returned null, so a layout without a required child fails
            // here rather than at bind time.
            throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(viewId))
        } else if (viewType != 3) {
            // Type 0 rows are a bare empty View with no content and no click handler.
            return PlainViewHolder(View(parent.context))
        } else {
            val context = parent.context
            val addView = LayoutInflater.from(parent.context).inflate(R.layout.bottom_list_dialog_add_item_view, null)
            val addIcon = addView.findViewById<ImageView>(R.id.bottom_list_dialog_add_item_view_icon)
            val iconId = R.drawable.focus_add_focus_icon
            val colorId = R.color.blue_accent_color
            val drawable = ResourcesCompat.getDrawable(context.resources, iconId, context.theme)
            val color = ResourcesCompat.getColor(context.resources, colorId, context.theme)
            if (drawable != null) {
                // mutate() gives this drawable its own state, so the blue SRC_ATOP tint does not
                // carry over to other uses of the same icon resource.
                drawable.mutate().setColorFilter(color, PorterDuff.Mode.SRC_ATOP)
            }
            // If the layout has no icon view, nothing is set and the row still shows.
            addIcon?.setImageDrawable(drawable)
            addView.layoutParams = RecyclerView.LayoutParams(-1, -2)
            return PlainViewHolder(addView)
        }
    }
}
