package wbmd.mobile.nativearticles.domain.engagement

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import wbmd.mobile.composetoolkit.service.DataResult
import wbmd.mobile.nativearticles.data.remote.dto.like.LikeResponse

/**
 * Flow of like responses for toggle-like operations. Each upstream result is unwrapped by
 * [ToggleLikeCollector], so failures are logged and emitted as `null`.
 */
class ToggleLikeFlow(
    private val upstream: Flow<DataResult<LikeResponse>>,
    private val tag: String,
    private val successLog: String,
    private val errorLog: String
) : Flow<LikeResponse?> {
    override suspend fun collect(collector: FlowCollector<LikeResponse?>) {
        // Each collect call collects upstream anew through its own collector, so this flow holds
        // no state between collections.
        upstream.collect(
            ToggleLikeCollector(collector, tag, successLog, errorLog)
        )
    }
}
