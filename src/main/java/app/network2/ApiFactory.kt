/*
 * Builds a fresh Retrofit implementation of `SolviriaApi` on every call. The HTTP client logs
 * traffic, Gson converts bodies, and `ApiConfig.baseUrl` is the base address. Response callbacks
 * are posted to the main looper.
 */
package app.network2

import android.os.Handler
import android.os.Looper
import okhttp3.OkHttpClient
import okhttp3.logging.HttpLoggingInterceptor
import tech.solviria.offscreen_android.utils.api.SolviriaApi
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory

object ApiFactory : () -> SolviriaApi {

    override fun invoke(): SolviriaApi {
        val logger = HttpLoggingInterceptor()

        // `BASIC` logs request and response lines only, without headers or bodies.
        logger.level = HttpLoggingInterceptor.Level.BASIC

        val client = OkHttpClient.Builder().apply {
            addInterceptor(logger)
        }.build()

        // Callbacks run on the main thread (they set LiveData values), as Retrofit does on a device.
        return Retrofit.Builder().baseUrl(ApiConfig.baseUrl).client(client).callbackExecutor { Handler(Looper.getMainLooper()).post(it) }.addConverterFactory(
            GsonConverterFactory.create()
        ).build().create(SolviriaApi::class.java)
    }
}
