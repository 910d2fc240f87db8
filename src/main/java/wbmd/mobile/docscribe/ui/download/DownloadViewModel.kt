/*
 * Turns download screen events into calls on DownloadHelper and exposes the reported
 * DownloadManager status as a StateFlow. The view model passes itself as the callback when
 * polling, so each status the poll loop reads lands in state through handleState. StartDownload
 * should be processed before DownloadStatus, since polling watches the ID that is set when the
 * download is enqueued.
 */
package wbmd.mobile.docscribe.ui.download

import android.app.DownloadManager
import android.util.Log
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update
import wbmd.mobile.docscribe.ui.base.BaseViewModel
import wbmd.mobile.docscribe.ui.download.helper.DownloadCallback
import wbmd.mobile.docscribe.ui.download.helper.DownloadHelper
import wbmd.mobile.docscribe.ui.home.HomeNavigation

class DownloadViewModel : BaseViewModel<DownloadEvents>(false), DownloadCallback {

    /**
     * Starts as running until the first poll reports a real status.
     */
    private val _state = MutableStateFlow(DownloadState(status = DownloadManager.STATUS_RUNNING))
    val state: StateFlow<DownloadState> = _state.asStateFlow()

    override fun processEvents(event: DownloadEvents) {
        super.processEvents(event)
        when (event) {
            is DownloadEvents.StartDownload -> DownloadHelper.startDownload(event.context)
            is DownloadEvents.DownloadStatus -> DownloadHelper.getDownloadStatus(event.context, this)
            is DownloadEvents.Finish -> navigator.navigate(HomeNavigation, true)
        }
    }

    override fun handleState(status: Int) {
        Log.d("Download ->", "handleState -> $status")
        _state.update { it.copy(status = status) }
    }
}
