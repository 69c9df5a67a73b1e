/*
 * Handles the server reply to a Tenpay order request. In every case it clears the view model's
 * loading flag. A parsed body becomes a WeChat PayReq, sent through the shared WeChat API, which
 * is created and registered on first use. The order id saved here is what
 * PurchaseViewModel.onPayResult later confirms.
 */
package app.purchase

import android.util.Log
import com.tencent.mm.opensdk.modelpay.PayReq
import com.tencent.mm.opensdk.openapi.WXAPIFactory
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response
import tech.solviria.offscreen_android.utils.api.model.MakeOrderWithTenpayResponse

class PayResponseCallback(
    val viewModel: PurchaseViewModel
): Callback<MakeOrderWithTenpayResponse> {
    /**
     * A network failure is only logged; the user sees no message.
     */
    override fun onFailure(call: Call<MakeOrderWithTenpayResponse>, t: Throwable) {
        viewModel.isLoading.value = false
        Log.e("PurchaseViewModel", t.toString())
    }

    override fun onResponse(
        call: Call<MakeOrderWithTenpayResponse>,
        response: Response<MakeOrderWithTenpayResponse>
    ) {
        viewModel.isLoading.value = false
        response.body()?.let { body ->
            val rawResponse = body as MakeOrderWithTenpayResponse
            viewModel.currentOrderId.value = rawResponse.orderId
            val weChatManager = viewModel.service.weChatManager
            val payResult = rawResponse.orderInfo.result
            val activity = viewModel.activity

            // Create and register the WeChat API on first use
            if (weChatManager.api == null) {
                val api = WXAPIFactory.createWXAPI(activity, null)
                weChatManager.api = api
                api.registerApp("YOUR_WECHAT_APP_ID")
            }
            val req = PayReq()
            req.appId = payResult.appid
            req.partnerId = payResult.partnerid
            req.prepayId = payResult.prepayid
            req.packageValue = payResult.`package`
            req.nonceStr = payResult.noncestr
            req.timeStamp = payResult.timestamp
            req.sign = payResult.sign
            // Non-null here, since the block above sets it when it is missing.
            weChatManager.api!!.sendReq(req)
        }
        // For an unsuccessful response Retrofit leaves the body null and fills errorBody, whose
        // text is shown as a toast.
        response.errorBody()?.string()?.let { error ->
            viewModel.showToast(error)
        }
    }
}
