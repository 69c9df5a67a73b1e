/*
 * Declares LoginButtonStatus, a @Keep data class holding one State: ERROR, READY or LOADING.
 */
package tech.solviria.offscreen_android.login

import androidx.annotation.Keep

class LoginViewModel {

    @Keep
    data class LoginButtonStatus(val state: State) {

        @Keep
        enum class State {
            ERROR,
            READY,
            LOADING
        }
    }
}
