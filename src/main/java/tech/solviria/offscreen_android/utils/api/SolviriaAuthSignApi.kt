/*
 * Declares one Retrofit GET on the memberships path, whose body is parsed as a Membership.
 */
package tech.solviria.offscreen_android.utils.api

import retrofit2.Call
import retrofit2.http.GET
import tech.solviria.offscreen_android.utils.database.model.Membership

interface SolviriaAuthSignApi {

    @GET("memberships")
    fun getMembership(): Call<Membership>

    companion object

}
