package app.viewmodel2

import androidx.lifecycle.Z_2
import androidx.lifecycle.b0_2
import app.viewmodel2.c_2
import u0.t_2

class ViewModelFactory(val type: Int) : b0_2 {

    /**
     * modelClass is ignored: type 0 yields c_2, and every other value yields t_2.
     */
    override fun a(modelClass: Class<*>): Z_2 = when (type) {

        0 -> c_2()

        else -> t_2()
    }
}
