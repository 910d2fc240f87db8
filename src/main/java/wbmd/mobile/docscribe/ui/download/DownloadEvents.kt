/*
 * Lists the events the download view model handles: start the download, poll its status, and
 * finish.
 */
package wbmd.mobile.docscribe.ui.download

import android.content.Context
import wbmd.mobile.docscribe.ui.base.ViewEvent

sealed class DownloadEvents : ViewEvent {
    data class StartDownload(val context: Context): DownloadEvents()
    data class DownloadStatus(val context: Context): DownloadEvents()
    data object Finish: DownloadEvents()
}
