/*
 * Presents a flow of DataResult<CommentStatusResponse> as a flow of nullable responses. Each
 * collect call collects the source once through a FetchCommentDataCollector, so failures arrive as
 * null rather than as errors.
 */
package wbmd.mobile.nativearticles.domain.engagement

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import wbmd.mobile.composetoolkit.service.DataResult
import wbmd.mobile.nativearticles.data.remote.dto.comment.CommentStatusResponse

internal class FetchCommentDataFlow(
    private val source: Flow<DataResult<CommentStatusResponse>>,
    private val tag: String,
    private val successLog: String,
    private val errorLog: String,
) : Flow<CommentStatusResponse?> {
    override suspend fun collect(collector: FlowCollector<CommentStatusResponse?>) {
        source.collect(FetchCommentDataCollector(collector, tag, successLog, errorLog))
    }
}
