package app.viewmodel

import androidx.lifecycle.Z_2
import kotlin.reflect.KClass

/**
 * Pairs a view model class with the lambda that builds it. InitializerViewModelFactory looks it up
 * by exact clazz.
 */
class ViewModelInitializer<T : Z_2>(
    val clazz: KClass<T>,
    val initializer: (CreationExtras) -> T
)
