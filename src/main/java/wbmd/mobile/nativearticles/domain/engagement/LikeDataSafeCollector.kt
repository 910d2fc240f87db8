/*
 * Unwraps each list-valued DataResult into its list or null, logging success at debug level and
 * failures at error level, and forwards one value downstream per item.
 */
package wbmd.mobile.nativearticles.domain.engagement

import android.util.Log
import kotlinx.coroutines.flow.FlowCollector
import wbmd.mobile.composetoolkit.service.DataResult

/** Downstream collector for [LikeDataFlow]: logs each result and emits its data, or null on failure. */
class LikeDataSafeCollector<T>(
    private val downstream: FlowCollector<List<T?>?>,
    private val tag: String,
    private val successLog: String,
    private val errorLog: String,
) : FlowCollector<DataResult<List<T>>> {
    override suspend fun emit(value: DataResult<List<T>>) {
        val emitted: List<T?>? = when (value) {
            is DataResult.Success -> {
                Log.d(tag, successLog)
                // A List<T> fits List<T?> because List is covariant, so the list is passed on as
                // is.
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
