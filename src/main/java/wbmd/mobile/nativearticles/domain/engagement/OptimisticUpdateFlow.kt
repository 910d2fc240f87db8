package wbmd.mobile.nativearticles.domain.engagement

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import wbmd.mobile.composetoolkit.service.DataResult

/**
 * Flow that passes each [DataResult] of [upstream] through an [OptimisticUpdateCollector],
 * which logs the outcome and emits the unwrapped data, or null on failure.
 *
 * @param tag Log tag for success/error messages.
 * @param successLog Message logged on success.
 * @param errorLog Prefix for the error log message on failure.
 */
class OptimisticUpdateFlow<T> internal constructor(
    private val upstream: Flow<DataResult<T?>>,
    private val tag: String,
    private val successLog: String,
    private val errorLog: String,
) : Flow<T?> {
    /**
     * Every collect collects upstream again. Failures become null, so downstream cannot tell a
     * failure from a successful null result.
     */
    override suspend fun collect(collector: FlowCollector<T?>) {
        upstream.collect(OptimisticUpdateCollector(collector, tag, successLog, errorLog))
    }
}
