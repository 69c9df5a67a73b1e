package app.dialog

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import androidx.viewbinding.ViewBinding
import com.solviria.offscreen.view.CustomTextView

/** The bottom list dialog's views: its list (second) and its title (third). */
class BottomListDialogBinding(val rootView: View, val second: RecyclerView, val third: CustomTextView, val kind: Int) : ViewBinding {
    override fun getRoot(): View = rootView
}
