// Stand-in for Alipay's PayTask (the Alipay SDK is not served): no payment is made; payV2 answers
// unpaid, with the result of a payment that the user cancelled (resultStatus 6001).
package com.alipay.sdk.app

import android.app.Activity

class PayTask(activity: Activity) {

    fun payV2(orderInfo: String, showLoading: Boolean): Map<String, String> =
        mapOf("resultStatus" to "6001", "memo" to "", "result" to "")

    fun dismissLoading() {}
}
