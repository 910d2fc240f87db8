/*
 * Declares the email alert endpoints on the profreg subdomain: getStatus caches a subscription
 * check per concept id for an hour, tagged by article guid, and enableAlert clears that entry.
 */
package wbmd.mobile.nativearticles.data.remote

import dev.ixnovia.retrostash.CacheMutate
import dev.ixnovia.retrostash.CacheQuery
import retrofit2.Response
import retrofit2.http.GET
import retrofit2.http.Path
import retrofit2.http.Query
import wbmd.mobile.nativearticles.data.remote.dto.emailalert.EmailAlertResponse
import wbmd.mobile.nativearticles.data.remote.helper.RewriteWithEnvironmentConfig

@RewriteWithEnvironmentConfig(
    subdomain = "profreg",
)
interface EmailAlertApi {

    /**
     * Although this is a GET, it changes state; its invalidate template matches the getStatus key,
     * so the next status check for that concept is fetched again.
     */
    @GET("addalert/1/{conceptId}")
    @CacheMutate(invalidate = ["email_alert:{conceptId}"])
    suspend fun enableAlert(
        @Path("conceptId") leadConceptId: String,
    ): Response<EmailAlertResponse>

    @GET("checksubscription")
    @CacheQuery(
        key = "email_alert:{conceptId}",
        maxAgeSeconds = 3600,
        tags = ["article:{guid}"]
    )
    suspend fun getStatus(
        @Query("conceptId") leadConceptId: String,
        @Query("guid") guid: String,
    ): Response<EmailAlertResponse>
}
