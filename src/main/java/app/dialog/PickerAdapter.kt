/*
 * Feeds a scrolling picker column with one text view per row. In mode 0 the row count and labels
 * come from kind alone: hours, minutes, AM/PM, or an open-ended run of days counted back from the
 * time stored in data. Mode 1 shows the strings held in data. The first and last mode-0 rows stay
 * blank, so the value at position p is p − 1.
 */
package app.dialog

import android.view.ViewGroup
import app.log.DateUtils2
import app.timer.ui.TimeTextViewHolder
import androidx.recyclerview.widget.RecyclerView
import app.ui.PageAdapter
import com.solviria.offscreen.view.CustomTextView
import java.util.Date
import java.util.concurrent.TimeUnit

class PickerAdapter(
    val kind: Int,
    val mode: Int,
) : PageAdapter() {

    // Mode 1 shows a list of strings; other modes generate picker values from the kind.
    val data: Any = if (mode == 1) ArrayList<String>() else Date()

    /**
     * Mode-0 sizes include the two blank rows: 24 hour values + 2 = 26, 60 minutes + 2 = 62, and
     * AM/PM + 2 = 4. Any other kind gets Int.MAX_VALUE rows.
     */
    override fun getItemCount() = when (mode) {
        0 -> when (kind) {
            1 -> 26
            2 -> 62
            3 -> 4
            else -> Int.MAX_VALUE
        }
        else -> (data as ArrayList<*>).size
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder =
            if (mode != 0) {
                TimeTextViewHolder(
                    kind,
                    CustomTextView(parent.context)
                )
            } else {
                DatePickerItemHolder(
                    kind,
                    CustomTextView(parent.context)
                )
            }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        if (mode != 0) {
            holder as TimeTextViewHolder
            holder.textView.text = (data as ArrayList<*>)[position] as String
        } else  {
            holder as DatePickerItemHolder

            val textView = holder.textView
            val lastIndex = itemCount - 1
            // The first and the last rows stay empty.
            if ((position >= lastIndex) || (position < 1)) {
                textView.text = ""
            } else {
                val valueAtPosition = position - 1
                // For the day column, a row shows the date lying (itemCount − 2 − position) days
                // before data's time, so position itemCount − 2 shows data's own day.
                val textToSet = when (kind) {
                    1 -> {
                        // Hours above 12 are shown minus 12: position 15 gives value 14 and the
                        // label 2.
                        if (valueAtPosition > 12) {
                            (valueAtPosition - 12)
                        } else {
                            valueAtPosition
                        }.takeIf { valueAtPosition >= 0 }?.toString() ?: "0$valueAtPosition"
                    }

                    // Minutes below 10 get a leading zero, so position 6 gives value 5 and the
                    // label 05.
                    2 -> valueAtPosition.takeIf { valueAtPosition >= 10 }?.toString()
                        ?: "0$valueAtPosition"

                    // Position 1 shows AM and position 2 shows PM.
                    3 -> if (valueAtPosition == 0) "AM" else "PM"
                    else -> DateUtils2.formatDate(
                        Date(
                            (data as Date).time - TimeUnit.HOURS.toMillis(24L) *
                                (itemCount - 2 - position).toLong()
                        ),
                        false
                    )
                }
                textView.text = textToSet
            }
        }
    }
}
