package app.purchase

import android.app.Activity
import android.app.Application
import android.content.Context
import android.widget.Toast

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.map
import androidx.lifecycle.AndroidViewModel

import app.offscreen.auth.SignOutResponseHandler
import app.network2.ApiResult
import app.network2.AuthRepository
import app.network2.ResultStatus
import app.res2.StringResources
import app.shared.SharedCallback
import account.AccountManager

import tech.solviria.offscreen_android.utils.api.model.ConfirmPurchaseRequestBody
import tech.solviria.offscreen_android.utils.api.model.GetProductInfoRequestBody

class PurchaseViewModel(
    val service: AuthRepository,
    val repository: AccountManager,
    val context: Context,
    val activity: Activity,
    application: Application
): AndroidViewModel(application) {
    val productNameLabel = repository.currentUser.map(PurchaseMapper.USER_EXISTS)

    val productDescriptionLabel = repository.currentUser.map(PurchaseMapper.USER_PHONE)

    val productIconLabel = repository.sub.map(PurchaseMapper.IS_PRO)

    val productPriceLabel = repository.billing.map(PurchaseMapper.PRO_DETAILS)

    val priceText = productPriceLabel.map(PurchaseMapper.SKU_PRICE)

    /**
     * Kotlin runs initializers in declaration order, so this request is enqueued before the
     * properties declared below are initialized.
     */
    init {
        repository.service.solviriaApi
            .getProductInfo(GetProductInfoRequestBody("tech.solviria.offscreen_android.domestic.pro"))
            .enqueue(SharedCallback(repository, 27))
    }

    val isLoading = MutableLiveData<Boolean?>().apply {
        value = false
    }

    val currentOrderId = MutableLiveData<String?>().apply {
        value = null
    }

    // The purchase button is disabled while an order is being placed, the same flag as isLoading.
    val isPaying: MutableLiveData<Boolean?> get() = isLoading

    // The payment channel: the Alipay choice sets isSigningOutDone, the Tenpay choice
    // isProductLoading; the two are always set to opposite values.
    val isSigningOutDone = MutableLiveData<Boolean>().apply {
        value = false
    }
    val isProductLoading = MutableLiveData<Boolean>().apply {
        value = false
    }

    // Set when the login (paymentStatus) or register (paymentError) link of the signed-out panel is tapped.
    val paymentStatus = MutableLiveData<Boolean?>()
    val paymentError = MutableLiveData<Boolean?>()
    
    val purchaseResult = MutableLiveData<ApiResult>()
    val purchaseEvent = MutableLiveData<Any?>()

    fun showToast(message: String?) {
        Toast.makeText(context, message, Toast.LENGTH_SHORT).show()
    }

    val isSigningOut = MutableLiveData<Boolean>().apply {
        value = false
    }

    /**
     * A second call while a sign-out is already in flight returns without sending another request.
     */
    fun signOut() {
        if (isSigningOut.value == true) return
        isSigningOut.value = true
        val signOutCall = service.authApi?.signOut()
        signOutCall?.enqueue(SignOutResponseHandler(this))
    }

    val isRefreshing = MutableLiveData<Boolean>().apply {
        value = true
    }

    val hasError = MutableLiveData<Boolean>().apply {
        value = false
    }

    /**
     * Without an order id from an earlier order response there is nothing to confirm, so the
     * result is ignored.
     */
    fun onPayResult(payResult: ApiResult) {
        val orderId = currentOrderId.value ?: return
        if (payResult.status != ResultStatus.SUCCESS) {
            // payResult.message is a string resource id; the generic failure text is used when it
            // is null.
            Toast.makeText(context, context.getString(payResult.message ?: StringResources.purchase_failed_fallback), Toast.LENGTH_SHORT).show()
            return
        }
        isLoading.value = true
        // Only a successful payment is confirmed with the server, using the stored order id.
        val call = service.authApi?.confirmPurchase(
            ConfirmPurchaseRequestBody(orderId)
        )
        call?.enqueue(SharedCallback(this, 26))
    }

    /** The result observers hand a payment result on under this name. */
    fun handleResult(result: ApiResult) = onPayResult(result)

    /** The signed-in user's phone number, as the account label shows it. */
    val phone: LiveData<Any?> get() = productDescriptionLabel

    // Set to true to open the login or register screen; the observer clears them once it has.
    val loginRequest: MutableLiveData<Boolean?> get() = paymentStatus
    val registerRequest: MutableLiveData<Boolean?> get() = paymentError

    // The fragment watches it; nothing in the purchase flow posts to it.
    val sendCodeButtonStatus = MutableLiveData<Any?>()
}
