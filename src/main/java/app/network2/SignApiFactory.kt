package app.network2

import tech.solviria.offscreen_android.utils.api.SolviriaAuthSignApi

/**
 * Builds the membership client with the same token header as AuthApiFactory.
 */
object SignApiFactory {

    fun createSignApi(token: String): SolviriaAuthSignApi = AuthApiFactory.retrofit(token).create(SolviriaAuthSignApi::class.java)
}
