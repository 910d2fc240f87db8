package wbmd.mobile.nativearticles.domain.engagement

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import wbmd.mobile.composetoolkit.service.DataResult
import wbmd.mobile.nativearticles.data.remote.dto.emailalert.EmailAlertResponse

/**
 * Flow for an email alert request that passes each [DataResult] of [upstream] through an
 * [EmailAlertOptimisticUpdateCollector], which logs the outcome and emits the response, or
 * null on failure.
 */
class EmailAlertOptimisticUpdateFlow internal constructor(
    private val upstream: Flow<DataResult<EmailAlertResponse?>>,
    private val tag: String,
    private val successLog: String,
    private val errorLog: String,
) : Flow<EmailAlertResponse?> {
    /**
     * Every collect collects upstream again; failures arrive downstream as null, the same as a
     * successful null response.
     */
    override suspend fun collect(collector: FlowCollector<EmailAlertResponse?>) {
        // The collector's T is inferred as EmailAlertResponse here.
        upstream.collect(EmailAlertOptimisticUpdateCollector(collector, tag, successLog, errorLog))
    }
}
