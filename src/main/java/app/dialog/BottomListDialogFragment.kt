package app.dialog

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.core.ResourceUtils
import binding.ViewTripleBinding
import app.res2.DimenIds
import app.res2.LayoutRes
import app.res2.ResourceIds
import androidx.viewbinding.ViewBindings
import com.solviria.offscreen.view.CustomTextView
import com.solviria.offscreen.view.RoundConstraintLayout

class BottomListDialogFragment : BottomDialogFragment() {
    companion object

    var dataList: List<SelectableData>? = null
    var title: String? = null
    var titleIconResId: Int? = null
    var itemListener: OnItemSelectListener? = null
    var itemChecker: SelectionListener? = null
    lateinit var binding: ViewTripleBinding

    var onePageMaxCount = 7

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        binding.third.text = title
        if (titleIconResId != null) {
            binding.third.setCompoundDrawablesWithIntrinsicBounds(ResourceUtils.getDrawable(titleIconResId!!), null, null, null)
        }
        binding.second.layoutManager = LinearLayoutManager(context)

        if (dataList.size > onePageMaxCount) {
            val layoutParams = binding.second.layoutParams
            val heightOfOneItem = resources.getDimensionPixelSize(
                DimenIds.bottom_list_dialog_item_height
            ).toFloat()
            // Sizes the list to onePageMaxCount rows plus 70% of the next one; with 7 rows of 48
            // px that is 7.7 × 48 = 369 px.
            layoutParams.height = ((onePageMaxCount + 0.7f) * heightOfOneItem).toInt()
            binding.second.layoutParams = layoutParams
        }

        // Runs by default: both a missing key and null arguments count as true.
        if (arguments?.getBoolean("autoScrollToSelectedItem", true) != false) {
            // With no selected item, or a null dataList, the index is 0.
            val selectedIndex = (dataList?.indexOfFirst { (it is SelectData) && it.isSelected }
                ?: -1).coerceAtLeast(0)
            binding.second.d0(selectedIndex)
        }

        binding.second.adapter = BottomListAdapter(
            dataList ?: ArrayList(),
            itemListener,
            itemChecker,
        ) {
            // Allowing state loss keeps a selection made after the state is saved from throwing.
            dismissAllowingStateLoss()
        }
    }

    @Suppress("UNCHECKED_CAST")
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // On recreation the saved state is used and the arguments are not read again.
        if (savedInstanceState != null) {
            restoreFromState()
        } else if (arguments != null) {
            // A value that is not a List becomes null, which the adapter shows as an empty list.
            dataList = requireArguments().getSerializable("dataList") as? List<SelectableData>
            title = requireArguments().getString("title")
            titleIconResId = requireArguments().getInt("titleIconResId")
            // getInt returns 0 for a missing key, so 0 means no title icon.
            if (titleIconResId == 0) titleIconResId = null

            onePageMaxCount = requireArguments().getInt("onePageMaxCount", 7)
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val dialogLayout = BottomDialogContainer(requireContext(), LayoutRes.bottom_list_dialog)
        val contentView = dialogLayout.contentView
        // missingId follows the lookup in progress, so the exception names the view that is
        // actually absent.
        var missingId = ResourceIds.bottom_list_dialog_recycler_view
        val recyclerView = ViewBindings.findChildViewById<RecyclerView>(contentView, missingId)
        if (recyclerView != null) {
            missingId = ResourceIds.bottom_list_dialog_title
            val titleView = ViewBindings.findChildViewById<CustomTextView>(contentView, missingId)
            if (titleView != null) {
                // This must be set here because onViewCreated reads binding without a check.
                binding = ViewTripleBinding(contentView as RoundConstraintLayout, recyclerView, titleView, 7)
                return dialogLayout
            }
        }
        throw NullPointerException(
            "Missing required view with ID: ".plus(contentView.resources.getResourceName(missingId))
        )
    }
}
