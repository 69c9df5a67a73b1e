package state

/**
 * Whether an account is signed in, as last reported; a finished sign-out (SignOutResponseHandler)
 * reports false.
 */
class LoginState {

    @Volatile
    var loggedIn = false
        private set

    fun update(loggedIn: Boolean) {
        this.loggedIn = loggedIn
    }

    companion object {
        val instance = LoginState()
    }
}
