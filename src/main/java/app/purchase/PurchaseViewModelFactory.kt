/*
 * Supplies ViewModelProvider with a PurchaseViewModel built from the repository, account manager,
 * context, activity and application it holds. Requesting any unrelated class throws
 * IllegalArgumentException.
 */
package app.purchase

import android.app.Activity
import android.app.Application
import android.content.Context

import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider

import app.network2.AuthRepository
import account.AccountManager

class PurchaseViewModelFactory(
    val service: AuthRepository,
    val repository: AccountManager,
    val context: Context,
    activity: FragmentActivity,
    val application: Application
) : ViewModelProvider.Factory {

    /**
     * The FragmentActivity argument is kept as a plain Activity because that is what the view model constructor
     * takes.
     */
    val activity: Activity = activity

    @Suppress("UNCHECKED_CAST")
    override fun <T : ViewModel> create(modelClass: Class<T>): T {
        // Passes when modelClass is PurchaseViewModel or one of its supertypes, such as ViewModel
        // itself.
        if (modelClass.isAssignableFrom(PurchaseViewModel::class.java)) {
            return PurchaseViewModel(service, repository, context, activity, application = application) as T
        }
        throw IllegalArgumentException("Unknown ViewModel class")
    }
}
