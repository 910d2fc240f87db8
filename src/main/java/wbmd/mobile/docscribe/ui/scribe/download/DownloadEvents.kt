/*
 * Sealed set of download-screen view events; callers must handle exactly these three cases.
 */
package wbmd.mobile.docscribe.ui.scribe.download

import android.content.Context
import wbmd.mobile.docscribe.ui.base.ViewEvent

sealed class DownloadEvents: ViewEvent{

    data object StartDownload: DownloadEvents()
    /**
     * Only event carrying data, the sender's Context.
     */
    data class DownloadStatus(val context: Context): DownloadEvents()
    data object Finish: DownloadEvents()

}
