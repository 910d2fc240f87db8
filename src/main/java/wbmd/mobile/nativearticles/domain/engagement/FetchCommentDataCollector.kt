/*
 * Unwraps DataResult values for a downstream collector. A Success logs successLog and passes its
 * data on. A Failure logs errorLog with the error and passes null, so each upstream value yields
 * exactly one emission.
 */
package wbmd.mobile.nativearticles.domain.engagement

import android.util.Log
import kotlinx.coroutines.flow.FlowCollector
import wbmd.mobile.composetoolkit.service.DataResult

internal class FetchCommentDataCollector<D>(
    private val collector: FlowCollector<D?>,
    private val tag: String,
    private val successLog: String,
    private val errorLog: String,
) : FlowCollector<DataResult<D>> {
    override suspend fun emit(value: DataResult<D>) {
        val output = when (value) {
            is DataResult.Success -> {
                Log.d(tag, successLog)
                value.data
            }

            is DataResult.Failure -> {
                Log.e(tag, "$errorLog: ${value.error}")
                null
            }
        }
        collector.emit(output)
    }
}
