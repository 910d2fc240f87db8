/*
 * Holds the latest DownloadManager status code for the download screen.
 */
package wbmd.mobile.docscribe.ui.download

data class DownloadState(
    val status: Int
)
