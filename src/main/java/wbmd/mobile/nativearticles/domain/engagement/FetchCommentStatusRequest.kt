package wbmd.mobile.nativearticles.domain.engagement

import android.util.Log
import retrofit2.Response
import wbmd.mobile.nativearticles.data.remote.CommentApi
import wbmd.mobile.nativearticles.data.remote.dto.comment.CommentStatusResponse

/**
 * Fetches comment status for an article GUID, tolerating articles whose container is missing.
 *
 * A 404 just means the container doesn't exist yet, so it is downgraded to "0 comments" here.
 */
internal suspend fun EngagementManager.fetchCommentStatus(siteUuid: String, guid: String): Response<CommentStatusResponse> {
    // The !! throws NullPointerException if commentApi has not been set.
    val response = commentApi!!.getStatus(siteUuid, guid)
    // A 404 is only logged here; emptyWhenContainerMissing does the conversion to an empty result.
    if (response.code() == 404) {
        Log.w("EngagementManager", "No comment container for $guid on site $siteUuid, counting 0")
    }
    return with(CommentApi) { response.emptyWhenContainerMissing(guid) }
}
