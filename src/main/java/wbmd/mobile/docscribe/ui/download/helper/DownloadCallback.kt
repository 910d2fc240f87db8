/*
 * Lets the download poll loop report each DownloadManager status it reads.
 */
package wbmd.mobile.docscribe.ui.download.helper

interface DownloadCallback {
    fun handleState(status: Int)
}
