/*
 * ViewModelProvider.Factory that builds either the login or the register view model from one
 * shared set of dependencies. Kind 0 serves LoginViewModel and any other kind serves
 * RegisterViewModel, each constructed with service, repository, context and application in that
 * order.
 */
package login.ui

import account.AccountManager
import android.app.Application
import android.content.Context
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import app.network2.AuthRepository
import tech.solviria.offscreen_android.login.LoginViewModel
import tech.solviria.offscreen_android.login.RegisterViewModel

class ViewModelFactory(val service: AuthRepository, val repository: AccountManager, val context: Context, val application: Application, val kind: Int): ViewModelProvider.Factory {
    override fun <T : ViewModel> create(modelClass: Class<T>): T {
        when (kind) {
            0 -> {
                // With isAssignableFrom, a request for a supertype such as ViewModel also
                // succeeds. Any class outside that chain, such as RegisterViewModel on a kind 0
                // factory, throws IllegalArgumentException.
                if (modelClass.isAssignableFrom(LoginViewModel::class.java)) {
                    @Suppress("UNCHECKED_CAST")
                    return LoginViewModel(service, repository, context, application) as T
                }
                throw IllegalArgumentException("Unknown ViewModel class")
            }
            else -> {
                if (modelClass.isAssignableFrom(RegisterViewModel::class.java)) {
                    @Suppress("UNCHECKED_CAST")
                    return RegisterViewModel(service, repository, context, application) as T
                }
                throw IllegalArgumentException("Unknown ViewModel class")
            }
        }
    }
}
