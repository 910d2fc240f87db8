/*
 * Turns like-status DataResult items into a nullable list: each collect subscribes to the source
 * again and hands every item to LikeDataSafeCollector for logging and unwrapping.
 */
package wbmd.mobile.nativearticles.domain.engagement

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import wbmd.mobile.composetoolkit.service.DataResult
import wbmd.mobile.nativearticles.data.remote.dto.like.LikeResponse

/**
 * Flow that emits the parsed like-data list on success and `null` on failure.
 */
class LikeDataFlow(
    private val source: Flow<DataResult<List<LikeResponse>>>,
    private val tag: String,
    private val successLog: String,
    private val errorLog: String,
) : Flow<List<LikeResponse?>?> {
    override suspend fun collect(collector: FlowCollector<List<LikeResponse?>?>) {
        // Source exceptions propagate; only Failure items become null.
        source.collect(LikeDataSafeCollector(collector, tag, successLog, errorLog))
    }
}
