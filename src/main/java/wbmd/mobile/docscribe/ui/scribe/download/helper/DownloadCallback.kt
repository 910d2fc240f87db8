/*
 * Lets a listener receive each integer download status as it is polled.
 */
package wbmd.mobile.docscribe.ui.scribe.download.helper

interface DownloadCallback{
    fun handleState(status:Int)

}
