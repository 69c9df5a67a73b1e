/*
 * Holds one CalendarDateItemView as a RecyclerView item.
 */
package app.calendar

import androidx.recyclerview.widget.RecyclerView

class DateItemViewHolder(val dateItemView: CalendarDateItemView) : RecyclerView.ViewHolder(dateItemView)
