/*
 * Declares the Retrofit endpoints for signing out, creating orders and confirming a purchase, each
 * returned as an unexecuted Call.
 */
package tech.solviria.offscreen_android.utils.api

import retrofit2.Call
import retrofit2.http.Body
import retrofit2.http.POST
import tech.solviria.offscreen_android.utils.api.model.ConfirmPurchaseRequestBody
import tech.solviria.offscreen_android.utils.api.model.ConfirmPurchaseResponse
import tech.solviria.offscreen_android.utils.api.model.MakeOrderWithAlipayRequestBody
import tech.solviria.offscreen_android.utils.api.model.MakeOrderWithAlipayResponse
import tech.solviria.offscreen_android.utils.api.model.MakeOrderWithTenpayRequestBody
import tech.solviria.offscreen_android.utils.api.model.MakeOrderWithTenpayResponse

interface SolviriaAuthApi {

    /**
     * Sends no body and parses none; the outcome is read from the HTTP status.
     */
    @POST("users/signOut")
    fun signOut(): Call<Void>

    /**
     * Both order methods post to the same orders path; only the body and response types differ
     * between them.
     */
    @POST("orders")
    fun purchaseWithAlipay(@Body requestBody: MakeOrderWithAlipayRequestBody): Call<MakeOrderWithAlipayResponse>

    @POST("orders")
    fun purchaseWithTenpay(@Body requestBody: MakeOrderWithTenpayRequestBody): Call<MakeOrderWithTenpayResponse>

    @POST("orders/confirm")
    fun confirmPurchase(@Body requestBody: ConfirmPurchaseRequestBody): Call<ConfirmPurchaseResponse>

    companion object

}
