/*
 * Handles the result of the sign-out request. Both outcomes clear isSigningOut. Only a response,
 * which retrofit also delivers for error statuses, rebuilds the service's auth and sign APIs,
 * starts a reset-and-sync of the billing repository on the IO dispatcher, and marks the user
 * logged out.
 */
package app.offscreen.auth

import account.ResetAndSyncTask
import app.network2.AuthApiFactory
import app.network2.SignApiFactory
import app.purchase.PurchaseViewModel
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response
import state.LoginState

/**
 * Answers POST users/signOut (PurchaseViewModel.signOut). A failed call only clears the
 * signing-out flag.
 */
class SignOutResponseHandler(private val viewModel: PurchaseViewModel) : Callback<Void> {

    override fun onFailure(call: Call<Void>, t: Throwable) {
        viewModel.isSigningOut.value = false
    }

    override fun onResponse(call: Call<Void>, response: Response<Void>) {
        viewModel.isSigningOut.value = false
        val rd = viewModel.service
        rd.authApi = AuthApiFactory.createAuthApi("")
        rd.authSignApi = SignApiFactory.createSignApi("")
        val billingRepository = viewModel.repository
        // The task runs in its own scope with a fresh Job, so it is not tied to the view model's
        // lifetime and nothing here waits for it; LoginState flips to logged out at once.
        CoroutineScope(Dispatchers.IO + Job()).launch { ResetAndSyncTask(billingRepository)() }
        LoginState.instance.update(false)
    }
}
