package wbmd.mobile.docscribe.ui.scribe.download

/**
 * State for the downloader
 */
data class DownloadState(val status: Int)
