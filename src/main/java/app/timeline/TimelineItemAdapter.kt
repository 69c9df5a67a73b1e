/*
 * Binds TimeRecord entries to timeline rows: onCreateViewHolder inflates a row and gathers its
 * child views into a TimelineBinding, and onBindViewHolder fills them from one record. replaceData
 * passes the list to the base adapter and then takes the first type 5 record as markerItem, which
 * binding reads to decide whether a type 2 row shows its options button. That button opens a
 * TimelineItemMenuListener popup that uses the presenter's realm, and type 7 rows also get a
 * whole-row ClickHandler.
 */
package app.timeline

import android.app.Activity
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.emoji.widget.EmojiAppCompatTextView
import androidx.recyclerview.widget.RecyclerView
import app.adapter.DataListAdapter
import app.core.ResourceUtils
import app.log.DateUtils2
import app.res2.DimenIds
import app.res2.DrawableRes
import app.res2.LayoutRes
import app.res2.ResourceIds
import app.statistic.model.TimeRecord
import app.util4.AppUtils
import binding.TimelineBinding
import com.solviria.offscreen.timeline.TimelineActivity
import com.solviria.offscreen.view.CustomTextView

class TimelineItemAdapter(
    val timelineActivity: TimelineActivity,
    val hostActivity: Activity
): DataListAdapter() {
    /**
     * First type 5 record of the current list, set in replaceData; when it is null, type 2 rows
     * never show the options button.
     */
    var markerItem: TimeRecord? = null

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val viewHolder = holder as TimelineItemViewHolder
        super.onBindViewHolder(viewHolder, position)
        // lineView is hidden only at the final position and shown everywhere else; both cases are
        // set so a recycled holder does not keep a stale state.
        val isLast = position == items.size - 1
        val item = items[position] as TimeRecord
        // Copied into a local so the smart cast to non-null in the options condition below works,
        // which a mutable property would not allow.
        val markerItem = markerItem
        // May be null here; it is asserted non-null only when the options button is shown.
        val realm = timelineActivity.getTimelinePresenter().realm
        viewHolder.binding.apply {
            (lineView as View).visibility = if(isLast) View.GONE else View.VISIBLE
            (iconLayout as FrameLayout).setBackgroundResource(
                when(item.type){
                    // Type 2 records get the stroked icon background, all other types the filled
                    // one.
                    2 -> DrawableRes.time_line_item_view_icon_stroke_bkg
                    else -> DrawableRes.time_line_item_view_icon_bkg
                }
            )
            val emoji = emojiView as EmojiAppCompatTextView
            val icon = iconView as ImageView
            // A record with an empty message shows an image instead of emoji text; sortIndex holds
            // that image's drawable resource id, and a null sortIndex clears any image left from a
            // recycled row.
            if(TextUtils.isEmpty(item.message)){
                emoji.visibility = View.GONE
                icon.visibility = View.VISIBLE
                if(item.sortIndex != null)
                    icon.setImageResource(item.sortIndex!!)
                else icon.setImageDrawable(null)
            }
            else{
                emoji.text = item.message
                emoji.visibility = View.VISIBLE
                icon.visibility = View.GONE
            }
            icon.layoutParams = icon.layoutParams.apply {
                // The size is chosen by drawable id: focus_detail_fail gets the big dimension, and
                // every other value, null included, gets the normal one. The same pixel value is
                // used for height and width, so the icon stays square.
                with(ResourceUtils.getDimensionPixelSize2(
                    when(item.sortIndex){
                        DrawableRes.focus_detail_fail-> DimenIds.time_line_item_view_big_icon_size
                        else-> DimenIds.time_line_item_view_icon_size
                    }
                )
                ) {
                    height = this
                    width = this
                }
            }
            (titleView as CustomTextView).text = item.title
            (messageView as CustomTextView).text = item.message1

            val tagText = "${item.tag}"
            val tagLabel = tagView as CustomTextView
            tagLabel.text = tagText
            // Since the first check tests a literal empty string, the label hides only when
            // item.tag is null or empty.
            tagLabel.visibility = if(TextUtils.isEmpty("") && TextUtils.isEmpty(item.tag)) View.GONE else View.VISIBLE

            val timeLabel = timeView as CustomTextView
            // The start time appears only for records whose id is empty; records with an id hide
            // the label.
            if(TextUtils.isEmpty((items[position] as TimeRecord).id))
            {
                timeLabel.visibility = View.VISIBLE
                timeLabel.text = DateUtils2.formatTime(item.startDate)
            }
            else timeLabel.visibility = View.GONE

            val more = moreView as FrameLayout
            // The button stays visible for types 3, 5, 4, 1 and 7, and for type 2 only when a
            // marker exists and the record starts after it. For example, a type 2 record at 10:00
            // with a marker at 9:00 shows it, while one at 9:00 or with no marker hides it.
            // Clearing the listener keeps a recycled row from reusing an old menu.
            if(!listOf(3, 5, 4, 1, 7).contains(item.type) &&
                ((markerItem == null) || (item.type != 2) ||
                        (item.startDate.compareTo(markerItem.startDate) <= 0))) {
                more.visibility = View.GONE
                more.setOnClickListener(null)
                return@apply
            }

            more.visibility = View.VISIBLE
            // A fresh listener is built on each bind with this holder, binding, record and current
            // marker; realm must be non-null here.
            more.setOnClickListener(
                TimelineItemMenuListener(
                    viewHolder,
                    this,
                    item,
                    markerItem,
                    realm!!
                )
            )
        }
        // Only type 7 rows react to a tap on the whole row; every other row has its listener
        // cleared because holders are recycled.
        when((items[position] as TimeRecord).type)
        {
            7->
                viewHolder.itemView.setOnClickListener(
                    ClickHandler(
                        position,
                        1,
                        this
                    )
                )
            else-> viewHolder.itemView.setOnClickListener(null)
        }
    }


    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {

        // Inflated without a parent, so the root's layout params come from TimelineItemViewHolder,
        // not from the XML.
        val view: View =
            LayoutInflater.from(parent.context).inflate(LayoutRes.time_line_item_view, null, false)

        // Each lookup reuses i, so when a child is missing the exception names the last id tried.
        // The bottom placeholder must exist but is not passed to the binding.
        var i: Int = ResourceIds.time_line_item_view_bottom_place_holder
        if (AppUtils.findChildById(view, i) != null) {
            i = ResourceIds.time_line_item_view_emoji
            val emoji: EmojiAppCompatTextView? =
                AppUtils.findChildById(view, i) as EmojiAppCompatTextView?
            if (emoji != null) {
                i = ResourceIds.time_line_item_view_icon
                val icon: ImageView? = AppUtils.findChildById(view, i) as ImageView?
                if (icon != null) {
                    i = ResourceIds.time_line_item_view_icon_layout
                    val iconLayout: FrameLayout? = AppUtils.findChildById(view, i) as FrameLayout?
                    if (iconLayout != null) {
                        i = ResourceIds.time_line_item_view_line
                        val line: View? = AppUtils.findChildById(view, i)
                        if (line != null) {
                            i = ResourceIds.time_line_item_view_more
                            val more: FrameLayout? = AppUtils.findChildById(view, i) as FrameLayout?
                            if (more != null) {
                                i = ResourceIds.time_line_item_view_msg
                                val msg: CustomTextView? = AppUtils.findChildById(view, i) as CustomTextView?
                                if (msg != null) {
                                    i = ResourceIds.time_line_item_view_msg1
                                    val msg2: CustomTextView? =
                                        AppUtils.findChildById(view, i) as CustomTextView?
                                    if (msg2 != null) {
                                        i = ResourceIds.time_line_item_view_time
                                        val time: CustomTextView? =
                                            AppUtils.findChildById(view, i) as CustomTextView?
                                        if (time != null) {
                                            i = ResourceIds.time_line_item_view_title
                                            val title: CustomTextView? =
                                                AppUtils.findChildById(view, i) as CustomTextView?
                                            if (title != null) {
                                                return TimelineItemViewHolder(
                                                    TimelineBinding(
                                                        view as ConstraintLayout,
                                                        emoji,
                                                        icon,
                                                        iconLayout,
                                                        line,
                                                        more,
                                                        msg,
                                                        msg2,
                                                        time,
                                                        title,
                                                        3
                                                    )
                                                )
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
        throw  NullPointerException("Missing required view with ID: ".plus(view.resources.getResourceName(i)))
    }

    /**
     * Every element must be a TimeRecord, because the lambdas cast each one. A list without a type
     * 5 record resets markerItem to null.
     */
    override fun replaceData(newDataList: List<Any>) {
        super.replaceData(newDataList)
        markerItem = newDataList.firstOrNull{(it as TimeRecord).type ==
                5} as TimeRecord?
        val endRecordItem = newDataList.firstOrNull{(it as TimeRecord).type ==
                4} as TimeRecord?
    }
}
