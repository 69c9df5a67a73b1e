package app.dialog

import android.os.Looper
import android.view.View
import androidx.fragment.app.FragmentManager
import org.robolectric.Shadows.shadowOf

/** Taps row [row] of the list dialog shown under [tag], as the user does. */
fun pickRow(fragmentManager: FragmentManager, tag: String, row: Int) {
    shadowOf(Looper.getMainLooper()).idle()
    val list = (fragmentManager.findFragmentByTag(tag) as BottomListDialogFragment).binding.second
    val spec = View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY)
    list.measure(spec, spec)
    list.layout(0, 0, 4000, 4000)
    list.findViewHolderForAdapterPosition(row)!!.itemView.performClick()
    shadowOf(Looper.getMainLooper()).idle()
}
