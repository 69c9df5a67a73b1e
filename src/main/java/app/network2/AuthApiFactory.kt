package app.network2

import android.os.Handler
import android.os.Looper
import okhttp3.OkHttpClient
import okhttp3.logging.HttpLoggingInterceptor
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory
import tech.solviria.offscreen_android.utils.api.SolviriaAuthApi

/**
 * Builds the token client: every request carries the token as "Authorization: Bearer <token>". An
 * empty token, as set on sign-out, makes the server refuse the calls. Callbacks run on the main
 * thread, since they set LiveData values.
 */
object AuthApiFactory {

    fun createAuthApi(token: String): SolviriaAuthApi = retrofit(token).create(SolviriaAuthApi::class.java)

    fun retrofit(token: String): Retrofit {
        val logger = HttpLoggingInterceptor()
        logger.level = HttpLoggingInterceptor.Level.BASIC
        val client = OkHttpClient.Builder().addInterceptor { chain ->
            chain.proceed(chain.request().newBuilder().header("Authorization", "Bearer $token").build())
        }.addInterceptor(logger).build()
        return Retrofit.Builder().baseUrl(ApiConfig.baseUrl).client(client).callbackExecutor {
            Handler(Looper.getMainLooper()).post(it)
        }.addConverterFactory(
            GsonConverterFactory.create()
        ).build()
    }
}
