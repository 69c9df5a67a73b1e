package binding

/** The purchase sheet's binding (pro_purchase_layout) under the name its observers use. */
typealias FragmentPurchaseBottomBinding = ProPurchaseBinding
