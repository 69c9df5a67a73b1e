/*
 * Feeds a RecyclerView with two kinds of rows: one timeline row (FocusTimeLineItem, view type 0)
 * and tag rows (TagItem, view type 1). Each bind reads the adapter's selectionMode flag and the
 * selectedTags set to choose a per-row mode, which picks the checkbox or play icon, the background
 * and which click listeners stay set. Row taps go through ActionClickListener with this adapter
 * and reach onTagClicked. That method either toggles selection and redraws everything or opens a
 * page for the tag. The listener's host must be a FocusFragment, because it is cast to one both
 * when selecting and when opening a tag.
 */
package focus

import app.adapter.DataListAdapter
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import androidx.constraintlayout.widget.ConstraintLayout
import binding.TimeLineLayoutBinding
import com.solviria.offscreen.focus.itemview.TagIconView
import com.solviria.offscreen.view.CustomTextView
import app.core.PageManager
import app.core.ResourceUtils
import binding.TagListItemViewBinding
import listener.CountDownHolder
import app.log.DateUtils2
import app.log.TextSpanUtils
import res.R
import app.ui2.ViewUtils
import app.timeline.ActionClickListener
import androidx.recyclerview.widget.RecyclerView
import androidx.viewbinding.ViewBindings
import java.util.Date

class TagListAdapter(
    val listener: CountDownHolder
) : DataListAdapter() {

    /**
     * Membership uses TagItem's equals and hashCode. Only non-default tags are ever added here, by
     * onTagClicked.
     */
    val selectedTags = hashSetOf<TagItem>()
    /**
     * Changing this flag shows on screen only after the rows are bound again, for example through
     * notifyDataSetChanged.
     */
    var selectionMode = false

    /** Called with the item of a row that has no click handling of its own (the timeline row). */
    var itemClickListener: ((Any) -> Unit)? = null

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        // Type 0 is the timeline row, and any other value builds a tag row.
        if (viewType == 0) {
            val binding = TimeLineLayoutBinding.bind(LayoutInflater.from(parent.context).inflate(R.layout.home_time_line_layout, null, false))
            return TimeLineViewHolder(binding)
        }
        val view = LayoutInflater.from(parent.context).inflate(R.layout.tag_list_item_view, null, false)
        // Every child view is required; the id of the first missing one is reported below
        var id = R.id.tag_list_item_view
        // Each lookup first sets id, so when a lookup fails, id still names the view that was
        // missing.
        val tagListItemView = ViewBindings.findChildViewById(view, id) as ConstraintLayout?
        if (tagListItemView != null) {
            id = R.id.tag_list_item_view_content_layout
            val contentLayout = ViewBindings.findChildViewById(view, id) as ConstraintLayout?
            if (contentLayout != null) {
                id = R.id.tag_list_item_view_multiple_choose
                val multipleChoose = ViewBindings.findChildViewById(view, id) as ImageView?
                if (multipleChoose != null) {
                    id = R.id.tag_list_item_view_right_icon
                    val rightIcon = ViewBindings.findChildViewById(view, id) as ImageView?
                    if (rightIcon != null) {
                        id = R.id.tag_list_item_view_right_layout
                        val rightLayout = ViewBindings.findChildViewById(view, id) as FrameLayout?
                        if (rightLayout != null) {
                            id = R.id.tag_list_item_view_shadow
                            // The shadow view and its guide view are only checked for presence;
                            // the binding does not keep them.
                            if (ViewBindings.findChildViewById<View>(view, id) != null) {
                                id = R.id.tag_list_item_view_shadow_guide_view
                                if (ViewBindings.findChildViewById<View>(view, id) != null) {
                                    id = R.id.tag_list_item_view_tag_icon_view
                                    val tagIconView = ViewBindings.findChildViewById(view, id) as TagIconView?
                                    if (tagIconView != null) {
                                        id = R.id.tag_list_item_view_time
                                        val time = ViewBindings.findChildViewById(view, id) as CustomTextView?
                                        if (time != null) {
                                            id = R.id.tag_list_item_view_timer
                                            val timer = ViewBindings.findChildViewById(view, id) as CustomTextView?
                                            if (timer != null) {
                                                id = R.id.tag_list_item_view_title
                                                val title = ViewBindings.findChildViewById(view, id) as CustomTextView?
                                                if (title != null) {
                                                    val binding = TagListItemViewBinding(
                                                        view as FrameLayout, tagListItemView, contentLayout, multipleChoose,
                                                        rightIcon, rightLayout, tagIconView, time, timer, title, 2
                                                    )
                                                    // The holder gets a TagItemListener bound to this
                                                    // adapter, so its callbacks can reach the adapter's
                                                    // state.
                                                    return TagViewHolder(binding, TagItemListener(this))
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        // Reached when any required child is absent, and reports its resource name, such as the
        // title view when only that view is missing.
        throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(id))
    }

    /**
     * Every item other than a FocusTimeLineItem counts as type 1 and is cast to TagItem when
     * bound, so the list may only hold these two kinds.
     */
    override fun getItemViewType(position: Int): Int = when (items[position]) {
        is FocusTimeLineItem -> 0
        else -> 1
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        super.onBindViewHolder(holder, position)

        when (getItemViewType(position)) {
            0 -> {
                val binding = (holder as TimeLineViewHolder).binding
                val item = items[position] as FocusTimeLineItem
                // The timeline gets the inverse of selectionMode, so while tags are being selected
                // it is set up with false.
                TimelineAdapter.setupView(item.timeLineItem1, item.timeLineItem2, !selectionMode, binding)
                // The tap does nothing while itemClickListener is null.
                holder.itemView.setOnClickListener { itemClickListener?.invoke(item) }
            }
            1 -> {
                val tag = items[position] as TagItem
                val holder = holder as TagViewHolder

                // selection mode options
                // 1 -> show checked checkbox, 2 -> show unchecked checkbox, 3 -> no checkbox (default tag)
                // 0 -> current not in select mode -> show play icon
                val selectionMode = when {
                    // Here selectionMode still means the adapter property, because the local val
                    // is not in scope inside its own initializer. The branches are tried in order,
                    // so a tag found in selectedTags is shown as checked before isDefault is even
                    // looked at.
                    !selectionMode -> {
                        0
                    }
                    selectedTags.contains(tag) -> {
                        1
                    }
                    // Example: in selection mode, a custom tag that is not selected gets 2, an
                    // unchecked box; a default tag gets 3 and no box.
                    !tag.tag.isDefault -> {
                        2
                    }
                    else -> {
                        3
                    }
                }

                // This is the same item as tag above; it is stored on the holder so that its
                // listeners act on the row now shown.
                val tagItem = items[position] as TagItem
                holder.tagItem = tagItem
                val binding = holder.binding

                when (selectionMode) {
                    // While a checkbox is shown, the multiple-choose image is cleared and the
                    // listeners on title, icon and timer are removed. Modes 0 and 3 show that
                    // image again, since the holder may be recycled from a row in another mode.
                    1, 2 -> {
                        binding.tagListItemViewMultipleChoose.setImageResource(0)
                        arrayOf(binding.tagListItemViewTitle, binding.tagListItemViewTagIconView, binding.tagListItemViewTimer).forEach {
                            it.setOnClickListener(null)
                        }
                    }
                    else -> {
                        val resId = R.drawable.tag_list_item_view_multiple_choose
                        binding.tagListItemViewMultipleChoose.setImageResource(resId)
                    }
                }

                // Resource 0 leaves the right icon empty, so default tags show no control while
                // selection is on.
                binding.tagListItemViewRightIcon.setImageResource(
                    when (selectionMode) {
                        1 -> R.drawable.checkbox_checked
                        2 -> R.drawable.checkbox_unchecked
                        3 -> 0
                        else -> R.drawable.tag_list_item_view_play
                    }
                )

                // The right area and the whole row both use ActionClickListener, with codes 5 and
                // 4 and different targets: the holder with the item here, and the adapter with the
                // tag below.
                binding.tagListItemViewRightLayout.setOnClickListener(ActionClickListener(5, holder, tagItem))

                binding.tagListItemViewTagIconView.setTagData(tagItem.tag)
                // Only a selected tag (mode 1) gets the drag background; every other mode resets
                // to the normal one.
                binding.tagListItemViewContentLayout.setBackgroundResource(
                    when (selectionMode) {
                        1 -> R.drawable.focus_list_drag_bkg
                        else -> R.drawable.home_event_item_bkg
                    }
                )

                val currentTag = tagItem.tag
                binding.tagListItemViewTitle.text = currentTag.compactTitle()

                // Both the icon and the text are set on every branch, so a recycled holder never
                // keeps the previous row's timer.
                val timer = when (currentTag.typeString) {
                    "pomodoro" -> {
                        binding.tagListItemViewTimer.setCompoundDrawablesWithIntrinsicBounds(ResourceUtils.getDrawable(R.drawable.focus_tag_list_item_view_timer_pomodoro), null, null, null)
                        // A tag whose timer did not parse is shown as a zero duration.
                        DateUtils2.formatDuration(currentTag.parsedPomodoroTimer?.duration ?: 0L)
                    }
                    "countdown" -> {
                        binding.tagListItemViewTimer.setCompoundDrawablesWithIntrinsicBounds(ResourceUtils.getDrawable(R.drawable.focus_tag_list_item_view_timer_countdown), null, null, null)
                        DateUtils2.formatDuration(currentTag.parsedCountdownTimer?.duration ?: 0L)
                    }
                    else -> {
                        // Tags of any other type show the add-time icon with no duration text.
                        binding.tagListItemViewTimer.setCompoundDrawablesWithIntrinsicBounds(ResourceUtils.getDrawable(R.drawable.focus_tag_list_item_view_timer_add_time), null, null, null)
                        ""
                    }
                }
                binding.tagListItemViewTimer.text = timer

                binding.tagListItemViewTime.text = tagItem.totalTimeStr
                // Resizing runs after the text is set, because it works on the new text.
                TextSpanUtils.resizeText(binding.tagListItemViewTime)

                // The tap reaches onTagClicked through this adapter.
                holder.itemView.setOnClickListener(ActionClickListener(4, this, tag))
            }
        }
    }

    /**
     * In selection mode, a tap on a custom tag toggles it in selectedTags and always redraws. A
     * tap on a default tag changes nothing and redraws only if checkSelection is true. Either way
     * the host fragment updates its views. Outside selection mode the tap opens the tag's page,
     * and checkSelection alone decides the redraw.
     */
    fun onTagClicked(item: TagItem, checkSelection: Boolean) {
        var check = checkSelection
        if (selectionMode) {
            check = if (!item.tag.isDefault) {
                if (selectedTags.contains(item)) {
                    // Example: tapping a selected custom tag removes it, and the redraw turns its
                    // box from checked (1) to unchecked (2).
                    selectedTags.remove(item)
                } else {
                    selectedTags.add(item)
                }
                true
            } else {
                check
            }
            (listener.host as FocusFragment).updateViewVisibility()
        } else {
            val tag = item.tag
            // The date comes from the host's presenter, and there must be a page on top, because
            // the !! on getTopPage throws otherwise.
            val date = (listener.host as FocusFragment).focusPresenter.date
            val activity = PageManager.getTopPage()!!
            // the statistic page index is counted back from the newest page
            ViewUtils.openSingleAldaTia(tag, 2147483646 - DateUtils2.daysBetween(date, Date()), activity)
        }


        if (check) {
            // The whole list is redrawn, because a toggle changes the row mode and the host may
            // also change what is visible.
            notifyDataSetChanged()
        }
    }
}
