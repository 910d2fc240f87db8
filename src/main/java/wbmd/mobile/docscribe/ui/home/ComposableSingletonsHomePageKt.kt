/*
 * Holds one shared composable rendering the visit list from a preview-flagged home state, ignoring
 * completion.
 */
package wbmd.mobile.docscribe.ui.home

import androidx.compose.runtime.Composable

@Suppress("FunctionName", "ObjectPropertyName")
internal object `ComposableSingletons$HomePageKt` {
    internal val `lambda-1`: @Composable () -> Unit = {
        VisitListUI(
            HomeState(isPreview = true),
            onDone = {}
        )
    }
}
