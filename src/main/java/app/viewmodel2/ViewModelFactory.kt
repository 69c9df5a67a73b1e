/*
 * Picks the view model by the `type` given at construction and ignores `modelClass`. Type 0 yields
 * `c_2` and any other value yields `t_2`. The cast fails at the caller if the requested class
 * differs.
 */
package app.viewmodel2

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import app.viewmodel2.c_2
import u0.t_2

class ViewModelFactory(val type: Int) : ViewModelProvider.Factory {

    @Suppress("UNCHECKED_CAST")
    override fun <T : ViewModel> create(modelClass: Class<T>): T = when (type) {

        0 -> c_2()

        else -> t_2()
    } as T
}
