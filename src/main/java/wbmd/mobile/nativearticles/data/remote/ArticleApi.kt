package wbmd.mobile.nativearticles.data.remote

import dev.ixnovia.retrostash.CacheQuery
import retrofit2.Response
import retrofit2.http.GET
import retrofit2.http.Query
import wbmd.mobile.nativearticles.data.remote.helper.RewriteWithEnvironmentConfig

/**
 * Retrofit API interface for article fetching.
 *
 * Template placeholders (e.g. `{ss_field_guid}`) in the cache annotations map to the
 * `@Query` value of the same name: `{key_name}` → `@Query("key_name")` value.
 *
 * Base URL and common headers are configured in [NetworkModuleHelper].
 */
@RewriteWithEnvironmentConfig(helios = true, hmac = true)
internal interface ArticleApi {

    /**
     * The body comes back as a raw String, so this needs a Retrofit built with useScalars = true.
     * Its tag also marks the comment, email-alert and like status entries.
     */
    @GET("prof_aspen_mobile")
    @CacheQuery(
        key = "article:{ss_field_guid}",
        tags = ["article:{ss_field_guid}"]
    )
    suspend fun get(
        @Query("ss_field_guid") guid: String,
    ): Response<String>
}
