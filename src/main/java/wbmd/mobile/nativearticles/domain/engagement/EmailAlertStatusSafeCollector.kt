/*
 * Unwraps each DataResult into its payload or null, logging success at debug level and failures at
 * error level with their detail, and forwards one value downstream per item.
 */
package wbmd.mobile.nativearticles.domain.engagement

import android.util.Log
import kotlinx.coroutines.flow.FlowCollector
import wbmd.mobile.composetoolkit.service.DataResult

/** Downstream collector for [EmailAlertStatusFlow]: logs each result and emits its data, or null on failure. */
class EmailAlertStatusSafeCollector<T>(
    private val downstream: FlowCollector<T?>,
    private val tag: String,
    private val successLog: String,
    private val errorLog: String,
) : FlowCollector<DataResult<T>> {
    override suspend fun emit(value: DataResult<T>) {
        // Because this when is an expression, it must cover every DataResult subtype, so adding a
        // subtype breaks compilation here.
        val emitted: T? = when (value) {
            is DataResult.Success -> {
                Log.d(tag, successLog)
                value.data
            }
            is DataResult.Failure -> {
                Log.e(tag, "$errorLog: ${value.error}")
                null
            }
        }
        downstream.emit(emitted)
    }
}
