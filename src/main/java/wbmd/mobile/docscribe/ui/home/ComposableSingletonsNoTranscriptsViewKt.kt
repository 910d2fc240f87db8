/*
 * Holds one shared composable rendering NoTranscript with an empty trailing callback that does
 * nothing.
 */
package wbmd.mobile.docscribe.ui.home

import androidx.compose.runtime.Composable

@Suppress("FunctionName", "ObjectPropertyName")
internal object `ComposableSingletons$NoTranscriptsViewKt` {
    internal val `lambda-1`: @Composable () -> Unit = {
        NoTranscript {}
    }
}
