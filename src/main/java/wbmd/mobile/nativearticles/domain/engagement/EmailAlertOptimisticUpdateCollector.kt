package wbmd.mobile.nativearticles.domain.engagement

import android.util.Log
import kotlinx.coroutines.flow.FlowCollector

/**
 * Collector that unwraps a successful [wbmd.mobile.composetoolkit.service.DataResult] before
 * forwarding to the downstream [collector]. On API failure, logs the error and emits null.
 *
 * @property tag Log tag for success/error messages.
 * @property successLog Message logged on success.
 * @property errorLog Prefix for the error log message on failure. Full message will be `"$errorLog: ${result.error}"`.
 */
internal class EmailAlertOptimisticUpdateCollector<T>(
    private val collector: FlowCollector<T?>,
    private val tag: String,
    private val successLog: String,
    private val errorLog: String,
) : FlowCollector<wbmd.mobile.composetoolkit.service.DataResult<T?>> {
    /**
     * Logs before emitting, so the outcome is logged even if the downstream collector throws.
     */
    override suspend fun emit(value: wbmd.mobile.composetoolkit.service.DataResult<T?>) {
        when (value) {
            is wbmd.mobile.composetoolkit.service.DataResult.Success -> {
                Log.d(tag, successLog)
                // Unchecked cast: T is erased, so a wrongly typed value fails only where
                // downstream uses it.
                collector.emit(value.data as T?)
            }

            is wbmd.mobile.composetoolkit.service.DataResult.Failure -> {
                Log.e(tag, "$errorLog: ${value.error}")
                collector.emit(null)
            }
        }
    }
}
