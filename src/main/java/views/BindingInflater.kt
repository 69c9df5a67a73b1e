package views

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import app.res2.LayoutRes
import binding.LoginActivityBinding
import binding.ProPurchaseBinding
import binding.RegisterFragmentBinding
import databinding.BindingUtils

/**
 * Makes the data binding of a layout, as the data binding library's DataBindingUtil does with
 * the mapper that its compiler writes: one binding class for each layout that has one.
 */
object BindingInflater {

    fun inflate(layoutId: Int, inflater: LayoutInflater, parent: ViewGroup?): BindingUtils? =
        bind(inflater.inflate(layoutId, parent, false), layoutId)

    fun bind(root: View, layoutId: Int): BindingUtils? = when (layoutId) {
        // activity_login only hosts the login graph: it binds no views.
        LayoutRes.fragment_login -> LoginActivityBinding(root)
        LayoutRes.fragment_register -> RegisterFragmentBinding(root)
        LayoutRes.pro_purchase_layout -> ProPurchaseBinding(root)
        else -> null
    }

    /** None of these layouts is a merge layout, so several roots have no binding. */
    fun bind(roots: Array<View?>, layoutId: Int): BindingUtils? = null
}
