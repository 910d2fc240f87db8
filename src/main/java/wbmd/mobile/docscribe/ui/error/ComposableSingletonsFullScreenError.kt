package wbmd.mobile.docscribe.ui.error

import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource
import wbmd.mobile.docscribe.R

// Retry button whose click does nothing
internal val fullScreenErrorRetryButton: @Composable () -> Unit = {
    PositiveButton(text = stringResource(R.string.docs_retry), onClick = {})
}
