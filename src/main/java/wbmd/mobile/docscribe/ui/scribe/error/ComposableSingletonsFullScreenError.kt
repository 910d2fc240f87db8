/*
 * Holds a composable that renders one PositiveButton, labeled from the docs_retry string resource.
 */
package wbmd.mobile.docscribe.ui.scribe.error

import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource
import wbmd.mobile.docscribe.R

internal val fullScreenErrorRetryAction: @Composable () -> Unit = {
    PositiveButton(
        positiveTxt = stringResource(id = R.string.docs_retry),
        positiveAction = {}
    )
}
