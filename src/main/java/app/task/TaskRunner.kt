/*
 * Runs a payment job. Every kind value takes the same branch, which passes the order string in
 * second to the payment SDK with the Activity in first and sends the result map to the Handler in
 * third.
 */
package app.task

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Handler
import android.os.Message
import android.view.View
import com.alipay.sdk.app.PayTask

/**
 * Runs one of several small jobs, chosen by [kind], on the three captured values.
 */
class TaskRunner(
    @JvmField val first: Any?,
    @JvmField val second: Any?,
    @JvmField val third: Any?,
    @JvmField val kind: Int,
) : Runnable {

    override fun run() {
        when (kind) {
            else -> {
                // first must be an Activity, second a String and third a Handler; otherwise these
                // casts throw ClassCastException.
                val activity = first as Activity
                val orderInfo = second as String
                val handler = third as Handler
                val result: Map<String, String> = PayTask(activity).payV2(orderInfo, true)
                // The message keeps the default what value of 0 and carries the result map as obj.
                val message = Message()
                message.obj = result
                handler.sendMessage(message)
            }
        }
    }
}
