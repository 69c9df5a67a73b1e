/*
 * Handles the reply to an order request. Every outcome clears the loading flag. A reply with a
 * body stores its order id and starts a TaskRunner on a new thread with the signed order string
 * and a Handler built on PayResultHandler. Any error body text is shown as a toast, and a failed
 * call is only logged.
 */
package app.purchase

import android.os.Handler
import android.util.Log
import app.network2.PayResultHandler
import app.task.TaskRunner
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response
import tech.solviria.offscreen_android.utils.api.model.MakeOrderWithAlipayResponse

class PaymentCallback(val viewModel: PurchaseViewModel) : Callback<MakeOrderWithAlipayResponse> {
    override fun onResponse(call: Call<MakeOrderWithAlipayResponse>, response: Response<MakeOrderWithAlipayResponse>) {
        viewModel.isLoading.value = false
        // A null body skips the payment start but still reaches the error body check below.
        val orderResp = response.body() as MakeOrderWithAlipayResponse?
        if (orderResp != null) {
            viewModel.currentOrderId.value = orderResp.orderId
            val alipayClient = viewModel.service.alipayClient
            val signedString = orderResp.orderInfo.signedString
            val activity = viewModel.activity
            val handler = Handler(PayResultHandler(alipayClient))
            // the payment itself runs off the main thread
            Thread(TaskRunner(activity, signedString, handler, 7)).start()
        }
        response.errorBody()?.string()?.let { errorMsg ->
            viewModel.showToast(errorMsg)
        }
    }

    override fun onFailure(call: Call<MakeOrderWithAlipayResponse>, t: Throwable) {
        viewModel.isLoading.value = false
        Log.e("PurchaseViewModel", t.toString())
    }
}
