package app.network2

import android.os.Handler
import android.os.Message
import app.res2.StringResources

/**
 * Reads the result map of PayTask.payV2 (sent by TaskRunner) and posts it as an ApiResult. Only
 * resultStatus 9000 is a payment; 6001 is a cancel, 6002 a network error, 4000 a refused order.
 */
class PayResultHandler(private val client: AppStateHolder) : Handler.Callback {

    override fun handleMessage(msg: Message): Boolean {
        val result = msg.obj as Map<*, *>
        client.data.value = when (result["resultStatus"]) {
            "9000" -> ApiResult(ResultStatus.SUCCESS, StringResources.alipay_success, result)
            "6001" -> ApiResult(ResultStatus.FAILED, StringResources.alipay_fail_user_cancelled, result)
            "6002" -> ApiResult(ResultStatus.FAILED, StringResources.alipay_fail_network_error, result)
            "4000" -> ApiResult(ResultStatus.FAILED, StringResources.alipay_fail_cant_purchase, result)
            else -> ApiResult(ResultStatus.FAILED, StringResources.alipay_fail_unknown_error, result)
        }
        return true
    }
}
