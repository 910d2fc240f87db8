/*
 * Turns email alert DataResult items into nullable responses: each collect subscribes to the
 * source again and passes every item through EmailAlertStatusSafeCollector, which logs and unwraps
 * it.
 */
package wbmd.mobile.nativearticles.domain.engagement

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import wbmd.mobile.composetoolkit.service.DataResult
import wbmd.mobile.nativearticles.data.remote.dto.emailalert.EmailAlertResponse

/**
 * Flow that emits the parsed [EmailAlertResponse] on success and `null` on failure.
 */
class EmailAlertStatusFlow(
    private val source: Flow<DataResult<EmailAlertResponse>>,
    private val tag: String,
    private val successLog: String,
    private val errorLog: String,
) : Flow<EmailAlertResponse?> {
    override suspend fun collect(collector: FlowCollector<EmailAlertResponse?>) {
        // Exceptions thrown by the source propagate uncaught; only Failure items become null.
        source.collect(EmailAlertStatusSafeCollector(collector, tag, successLog, errorLog))
    }
}
