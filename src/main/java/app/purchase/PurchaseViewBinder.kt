/*
 * Observes a boolean and applies it to the purchase sheet's views by type. Types 0 and 1 set the
 * selected state of the first or second option and then let the fragment recompute option state.
 * Any other type ignores the value and re-applies layout gravity to the privacy layout, which
 * requireViewById demands to be present.
 */
package app.purchase

import android.view.View
import androidx.lifecycle.Observer
import app.res2.ResourceIds
import binding.FragmentPurchaseBottomBinding
import tech.solviria.offscreen_android.purchase.PurchaseBottomFragment

class PurchaseViewBinder : Observer<Boolean?> {
    val type: Int
    val binding: FragmentPurchaseBottomBinding
    val purchaseBottomFragment: PurchaseBottomFragment

    constructor(binding: FragmentPurchaseBottomBinding, purchaseBottomFragment: PurchaseBottomFragment, type: Int) {
        this.type = type
        this.binding = binding
        this.purchaseBottomFragment = purchaseBottomFragment
    }

    /**
     * Takes the same arguments in a different order and builds the same object.
     */
    constructor(purchaseBottomFragment: PurchaseBottomFragment, binding: FragmentPurchaseBottomBinding, type: Int) {
        this.type = type
        this.purchaseBottomFragment = purchaseBottomFragment
        this.binding = binding
    }

    override fun onChanged(show: Boolean?) {
        when (type) {
            0 -> {
                // A null value throws through the non-null assertion.
                binding.firstOption.isSelected = show!!
                PurchaseBottomFragment.updateOptionState(binding)
            }
            1 -> {
                binding.secondOption.isSelected = show!!
                PurchaseBottomFragment.updateOptionState(binding)
            }
            else -> {
                val layout = binding.root.requireViewById<View>(ResourceIds.pro_purchase_layout_privacy_layout)
                purchaseBottomFragment.updateLayoutGravity(layout)
            }
        }
    }
}
