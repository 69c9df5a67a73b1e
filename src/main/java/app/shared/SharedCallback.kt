package app.shared

import account.AccountManager
import account.InsertSkuDetailsTask
import android.util.Log
import android.widget.Toast
import app.purchase.PurchaseViewModel
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response
import tech.solviria.offscreen_android.utils.api.model.ConfirmPurchaseResponse
import tech.solviria.offscreen_android.utils.api.model.GetProductInfoResponse
import tech.solviria.offscreen_android.utils.database.model.AugmentedSkuDetails

/**
 * Answers the purchase screen's calls, chosen by kind: 26 orders/confirm (target the
 * PurchaseViewModel), 27 products/info (target the AccountManager).
 */
class SharedCallback<T>(private val target: Any, private val kind: Int) : Callback<T> {

    override fun onFailure(call: Call<T>, t: Throwable) {
        if (kind == 26) (target as PurchaseViewModel).isLoading.value = false
        Log.e("PurchaseViewModel", t.toString())
    }

    override fun onResponse(call: Call<T>, response: Response<T>) {
        if (kind == 26) {
            val viewModel = target as PurchaseViewModel
            viewModel.isLoading.value = false
            // Only a paid order brings Pro, through the membership sync.
            if ((response.body() as ConfirmPurchaseResponse?)?.orderStatus == ConfirmPurchaseResponse.Status.PAID) {
                viewModel.repository.refresh()
            }
            response.errorBody()?.string()?.let { Toast.makeText(viewModel.context, it, Toast.LENGTH_SHORT).show() }
        } else {
            // The product is stored as the SKU row that the purchase screen's price reads.
            val product = response.body() as GetProductInfoResponse? ?: return
            val details = AugmentedSkuDetails(true, product.productId, product.type, product.formattedPrice, product.title, null, null)
            CoroutineScope(Dispatchers.IO + Job()).launch { InsertSkuDetailsTask(target as AccountManager, details)() }
        }
    }
}
