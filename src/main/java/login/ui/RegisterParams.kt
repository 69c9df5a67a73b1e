/*
 * fromBundle builds the arguments from the register screen's bundle and requires both keys, mode
 * and title.
 */
package login.ui

import android.os.Bundle
import androidx.navigation.NavArgs
import tech.solviria.offscreen_android.login.RegisterViewModel

/** The register screen's navigation arguments: which form it shows and its title's string id. */
data class RegisterParams(val mode: RegisterViewModel.Mode, val title: Int) : NavArgs {
    companion object {
        @JvmStatic
        fun fromBundle(bundle: Bundle): RegisterParams {
            // The class loader is set so the serialized Mode can be read. A missing title throws
            // rather than taking the 0 that getInt would return.
            bundle.classLoader = RegisterParams::class.java.classLoader
            val mode = bundle.getSerializable("mode") as RegisterViewModel.Mode?
                ?: throw IllegalArgumentException("Required argument \"mode\" is missing or null")
            if (!bundle.containsKey("title")) {
                throw IllegalArgumentException("Required argument \"title\" is missing")
            }
            return RegisterParams(mode, bundle.getInt("title"))
        }
    }
}
