/*
 * Declares the Retrofit endpoints for sign-in, sign-up, password reset, verification codes,
 * product info and the latest version; each returns an unexecuted Call that the caller runs with
 * execute or enqueue. Paths are relative and resolve against the base URL of the Retrofit instance
 * that builds the implementation.
 */
package tech.solviria.offscreen_android.utils.api

import retrofit2.Call
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.POST
import tech.solviria.offscreen_android.utils.api.model.GetCodeRequestBody
import tech.solviria.offscreen_android.utils.api.model.GetLatestVersionResponse
import tech.solviria.offscreen_android.utils.api.model.GetProductInfoRequestBody
import tech.solviria.offscreen_android.utils.api.model.GetProductInfoResponse
import tech.solviria.offscreen_android.utils.api.model.ResetPasswordRequestBody
import tech.solviria.offscreen_android.utils.api.model.SignInRequestBody
import tech.solviria.offscreen_android.utils.api.model.SignInResponse
import tech.solviria.offscreen_android.utils.api.model.SignUpRequestBody
import tech.solviria.offscreen_android.utils.api.model.SignUpResponse

interface SolviriaApi {

    @POST("users/signIn")
    fun signIn(@Body requestBody: SignInRequestBody): Call<SignInResponse>

    @POST("users/signUp")
    fun signUp(@Body requestBody: SignUpRequestBody): Call<SignUpResponse>

    /**
     * Void responses carry no parsed body, so success is read from the HTTP status alone.
     */
    @POST("users/resetPassword")
    fun resetPassword(@Body requestBody: ResetPasswordRequestBody): Call<Void>

    @POST("users/getCode")
    fun getCode(@Body requestBody: GetCodeRequestBody): Call<Void>

    @POST("products/info")
    fun getProductInfo(@Body requestBody: GetProductInfoRequestBody): Call<GetProductInfoResponse>

    /**
     * The query string is fixed in the annotation, so every request sends the same appId.
     */
    @GET("versions/latest?appId=YOUR_APP_ID")
    fun getLatestVersion(): Call<GetLatestVersionResponse>

    /**
     * An empty companion lets extension functions be declared on SolviriaApi.Companion.
     */
    companion object

}
