package wbmd.mobile.docscribe.ui.scribe.download

import androidx.compose.runtime.Composable

/**
 * Composable lambda that shows the downloading screen with a new view model.
 */
internal val downloadingScreenLambda = @Composable { DownloadingScreen(DownloadViewModel()) }
