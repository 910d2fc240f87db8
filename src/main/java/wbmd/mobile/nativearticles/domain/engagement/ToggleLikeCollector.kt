package wbmd.mobile.nativearticles.domain.engagement

import android.util.Log
import kotlinx.coroutines.flow.FlowCollector
import wbmd.mobile.composetoolkit.service.DataResult

/**
 * Unwraps each [DataResult] for toggle-like operations. A `Success` logs [successLog] and passes
 * its data on; a `Failure` logs [errorLog] with the error and passes `null` on.
 */
class ToggleLikeCollector<T>(
    private val downstream: FlowCollector<T?>,
    private val tag: String,
    private val successLog: String,
    private val errorLog: String
) : FlowCollector<DataResult<T>> {
    override suspend fun emit(value: DataResult<T>) {
        val unwrapped = when (value) {
            is DataResult.Success -> {
                Log.d(tag, successLog)
                value.data
            }

            is DataResult.Failure -> {
                Log.e(tag, "$errorLog: ${value.error}")
                null
            }
        }
        // Exactly one value goes downstream per upstream result, so a failure reaches collectors
        // as null instead of ending the flow or being skipped.
        downstream.emit(unwrapped)
    }
}
