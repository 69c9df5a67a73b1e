package app.network2

import E6.B_2
import E6.C_2
import app.offscreen.auth.z_2
import tech.solviria.offscreen_android.utils.api.SolviriaApi
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory

object ApiFactory : () -> SolviriaApi {

    /**
     * Every call builds a fresh client and Retrofit instance, so callers keep the result, as
     * AuthRepository does through apiLazy.
     */
    override fun invoke(): SolviriaApi {
        val logger = R6.c_2(z_2(12))

        logger.b = R6.a_2.BODY

        val client = C_2(B_2().apply {
            a(logger)
        })

        return Retrofit.Builder().baseUrl(ApiConfig.baseUrl).client(client).addConverterFactory(
            GsonConverterFactory.create()
        ).build().create(SolviriaApi::class.java)
    }
}
