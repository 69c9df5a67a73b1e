/*
 * One Observer class serves several screens, and the type code picks both the cast of target and
 * the reaction. Types 0 and 1 open the login activity at the login or register destination. Types
 * 2 and 3 pass an API result to the view model. Any other type closes a LoginActivity once a user
 * appears.
 */
package app.purchase

import android.content.Intent
import androidx.lifecycle.Observer
import app.network2.ApiResult
import app.res2.ResourceIds
import tech.solviria.offscreen_android.login.LoginActivity
import tech.solviria.offscreen_android.purchase.PurchaseBottomFragment
import tech.solviria.offscreen_android.utils.database.model.User

class PurchaseResultObserver(val target: Any, val type: Int) : Observer<Any?> {
    override fun onChanged(value: Any?) {
        when (type) {
            0 -> {
                val show = value as Boolean?
                val purchaseBottomFragment = target as PurchaseBottomFragment
                if (show == true) {
                    val intent = Intent(purchaseBottomFragment.requireContext(), LoginActivity::class.java)
                    intent.putExtra("startDestinationId", ResourceIds.login_fragment)
                    purchaseBottomFragment.startActivity(intent)
                    // Clearing the request consumes it, so the screen opens once per request; if
                    // the null write is delivered back here, it fails the show check.
                    purchaseBottomFragment.viewModel.loginRequest.value = null
                }
            }
            1 -> {
                val show = value as Boolean?
                val purchaseBottomFragment = target as PurchaseBottomFragment
                if (show == true) {
                    val intent = Intent(purchaseBottomFragment.requireContext(), LoginActivity::class.java)
                    intent.putExtra("startDestinationId", ResourceIds.register_fragment)
                    purchaseBottomFragment.startActivity(intent)
                    purchaseBottomFragment.viewModel.registerRequest.value = null
                }
            }
            2, 3 -> {
                val result = value as ApiResult?
                val purchaseBottomFragment = target as PurchaseBottomFragment
                val viewModel = purchaseBottomFragment.viewModel
                // A null result throws here through the non-null assertion.
                viewModel.handleResult(result!!)
            }
            else -> {
                val user = value as User?
                val loginActivity = target as LoginActivity
                // A null user leaves the activity open.
                if (user != null) {
                    loginActivity.finish()
                }
            }
        }
    }
}
