/*
 * Receives payment callbacks from the WeChat SDK. onCreate creates the WeChat API object and hands
 * it the launching intent. onNewIntent does the same for later intents, so the SDK calls onReq or
 * onResp on this handler. onReq only logs. onResp turns the response error code into an ApiResult,
 * sets it on the shared AuthRepository's weChatManager LiveData for its observers, and closes the
 * activity without a transition animation.
 */
package tech.solviria.offscreen_android.domestic.wxapi

import android.app.Activity
import android.app.Application
import android.content.Intent
import android.os.Bundle
import android.util.Log
import com.tencent.mm.opensdk.modelbase.BaseReq
import com.tencent.mm.opensdk.modelbase.BaseResp
import com.tencent.mm.opensdk.openapi.IWXAPI
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler
import com.tencent.mm.opensdk.openapi.WXAPIFactory
import app.network2.ApiResult
import app.network2.AuthRepository
import app.network2.ResultStatus
import app.res2.StringResources

class WXPayEntryActivity : Activity(), IWXAPIEventHandler {

    lateinit var api: IWXAPI
    lateinit var service: AuthRepository

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Creates the shared repository at most once: the null check and the assignment both run
        // under AuthRepository.LOCK, so two callers racing here end with the same instance, built
        // from the application context.
        service = synchronized(AuthRepository.LOCK) {
            if (AuthRepository.instance == null) {
                AuthRepository.instance = AuthRepository(application.applicationContext as Application)
            }
            AuthRepository.instance!!
        }

        // Must run before handleIntent and before any onNewIntent, since api is lateinit and
        // reading it unset throws.
        api = WXAPIFactory.createWXAPI(this, null)
        api.handleIntent(intent, this)
    }

    override fun onNewIntent(intent: Intent?) {
        super.onNewIntent(intent)
        // Replaces the stored intent so later getIntent calls see this one rather than the
        // launching intent.
        setIntent(intent)
        api.handleIntent(intent, this)
    }

    override fun onReq(req: BaseReq?) {
        // A null request or response is dropped without logging or publishing anything.
        req ?: return
        Log.d(TAG, "onReq: transaction = ${req.transaction}, openId = ${req.openId}")
    }

    override fun onResp(resp: BaseResp?) {
        resp ?: return
        Log.d(TAG, "onResp: code = ${resp.errCode}, str = ${resp.errStr}")
        // Publish the payment result with the message for its error code
        service.weChatManager.liveData.setValue(
            when (resp.errCode) {
                BaseResp.ErrCode.ERR_UNSUPPORT -> {
                    ApiResult(
                        status = ResultStatus.FAILED,
                        message = StringResources.tenpay_errcode_unsupported,
                        rawValue = resp
                    )
                }

                BaseResp.ErrCode.ERR_USER_CANCEL -> {
                    ApiResult(
                        status = ResultStatus.FAILED,
                        message = StringResources.tenpay_errcode_cancel,
                        rawValue = resp
                    )
                }

                BaseResp.ErrCode.ERR_AUTH_DENIED -> {
                    ApiResult(
                        status = ResultStatus.FAILED,
                        message = StringResources.tenpay_errcode_deny,
                        rawValue = resp
                    )
                }

                // Only ERR_OK gives SUCCESS; every other code, including ones not listed here,
                // gives FAILED with a matching message, and the raw response travels along for
                // observers.
                BaseResp.ErrCode.ERR_OK -> {
                    ApiResult(
                        status = ResultStatus.SUCCESS,
                        message = StringResources.tenpay_errcode_success,
                        rawValue = resp
                    )
                }

                else -> {
                    ApiResult(
                        status = ResultStatus.FAILED,
                        message = StringResources.tenpay_errcode_unknown,
                        rawValue = resp
                    )
                }
            }
        )

        // Passing 0 for both animations closes the activity with no transition, right after the
        // result is published.
        overridePendingTransition(0, 0)
        finish()
    }

    companion object {
        private val TAG = WXPayEntryActivity::class.simpleName
    }
}
