/*
 * Resolves the lazy ViewModelStoreOwner only when invoked. Kinds 0, 2 and 4 return its
 * ViewModelStore, and every other kind, negative values included, returns its creation extras.
 */
package login.ui

import androidx.lifecycle.HasDefaultViewModelProviderFactory
import androidx.lifecycle.ViewModelStoreOwner
import androidx.lifecycle.viewmodel.CreationExtras

class ViewModelStoreSupplier(val viewModelLazy: Lazy<ViewModelStoreOwner>, val kind: Int): () -> Any {
    override fun invoke(): Any {
        return when (kind) {
            0 -> viewModelLazy.value.viewModelStore
            1 -> {
                // An owner that lacks a default factory yields CreationExtras.Empty instead of
                // failing.
                val owner = viewModelLazy.value
                (owner as? HasDefaultViewModelProviderFactory)?.defaultViewModelCreationExtras ?: CreationExtras.Empty
            }
            2 -> viewModelLazy.value.viewModelStore
            3 -> {
                val owner = viewModelLazy.value
                (owner as? HasDefaultViewModelProviderFactory)?.defaultViewModelCreationExtras ?: CreationExtras.Empty
            }
            4 -> viewModelLazy.value.viewModelStore
            else -> {
                val owner = viewModelLazy.value
                (owner as? HasDefaultViewModelProviderFactory)?.defaultViewModelCreationExtras ?: CreationExtras.Empty
            }
        }
    }
}
