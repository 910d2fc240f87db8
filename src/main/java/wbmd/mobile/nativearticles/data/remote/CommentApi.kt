package wbmd.mobile.nativearticles.data.remote

import dev.ixnovia.retrostash.CacheQuery
import retrofit2.Response
import retrofit2.http.GET
import retrofit2.http.Path
import retrofit2.http.Query
import wbmd.mobile.nativearticles.data.remote.dto.comment.CommentStatusResponse

interface CommentApi {

    /**
     * container_id carries the article guid, so this entry shares the article tag. Its key also
     * includes siteUuid.
     */
    @GET("{siteUuid}/contentcontainer/id")
    @CacheQuery(
        key = "comment:{siteUuid}:{container_id}",
        maxAgeSeconds = 3600,
        tags = ["article:{container_id}"]
    )
    suspend fun getStatus(
        @Path("siteUuid") siteUuid: String,
        @Query("container_id") guid: String,
    ): Response<CommentStatusResponse>

    companion object {

        /**
         * A 404 means the comment container does not exist yet. Treat that as a success
         * with a default (empty) status for [guid].
         */
        internal fun Response<CommentStatusResponse>.emptyWhenContainerMissing(guid: String): Response<CommentStatusResponse> {
            // Only a 404 is rewritten. Every other code, including other errors, is returned
            // unchanged.
            if (code() != 404) return this
            return Response.success(
                CommentStatusResponse(guid)
            )
        }
    }
}
