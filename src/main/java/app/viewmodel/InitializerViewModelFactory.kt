/*
 * Builds view models from a list of initializers, running the first one whose class equals the
 * requested class exactly. A subclass or an unlisted class throws IllegalArgumentException.
 */
package app.viewmodel

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.viewmodel.CreationExtras

import app.reflect.ClassNames

class InitializerViewModelFactory(
    vararg val initializers: ViewModelInitializer<*>
) : ViewModelProvider.Factory {
    override fun <T : ViewModel> create(modelClass: Class<T>, extras: CreationExtras): T {
        @Suppress("UNCHECKED_CAST")
        return (initializers.firstOrNull { it.clazz == modelClass.kotlin }?.initializer?.invoke(extras) ?: throw IllegalArgumentException(
            "No initializer set for given class ${ClassNames.canonicalName(modelClass.kotlin)}"
        )) as T
    }
}
