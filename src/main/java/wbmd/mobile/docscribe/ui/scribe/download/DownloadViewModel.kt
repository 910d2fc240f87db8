package wbmd.mobile.docscribe.ui.scribe.download

import android.util.Log
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update
import wbmd.mobile.docscribe.ui.base.ScribeBaseViewModel
import wbmd.mobile.docscribe.ui.base.ViewEvent
import wbmd.mobile.docscribe.ui.scribe.download.helper.DownloadCallback
import wbmd.mobile.docscribe.ui.scribe.download.helper.DownloadHelper
import wbmd.mobile.docscribe.ui.scribe.home.HomeNavigation

/**
 * <p>The view model for the download screen</p>
 * <p>This view model handles all the events from the User.</p>
 * <p>This view model also uses the [DownloadHelper] to start and monitor the download</p>
 * <p>This view model returns the status of the File Download to the view.</p>
 *
 * @property state StateFlow to expose the [DownloadState] to the view
 *
 */
class DownloadViewModel(): ScribeBaseViewModel<ViewEvent>(false), DownloadCallback {

    /**
     * STATUS_IDLE is the starting status, so a page load before any download status has arrived
     * starts the download.
     */
    private val _state = MutableStateFlow(DownloadState(STATUS_IDLE))
    val state: StateFlow<DownloadState> = _state.asStateFlow()

    companion object{
        // Differs from every DownloadManager status value (1, 2, 4, 8, 16), so idle never matches
        // a reported status.
        const val STATUS_IDLE=32
    }

    override fun processEvents(event: ViewEvent) {
        super.processEvents(event)
        if (event is ViewEvent.OnPageLoaded) onPageLoaded(event)
        else if (event is DownloadEvents.StartDownload){
            startDownload()
        } else if (event is DownloadEvents.DownloadStatus){
            // Blocks the calling thread until the download succeeds or fails, pushing every polled
            // status into handleState.
            DownloadHelper.getDownloadStatus(event.context, this)
        } else if (event is DownloadEvents.Finish){
            navigator.navigate(HomeNavigation,true)
        }
    }

    private fun onPageLoaded(event:ViewEvent.OnPageLoaded){
        // Any status from the DownloadManager replaces idle, so reloading the page after that does
        // not enqueue again; StartDownload has no such check.
        if(event.didLoaded && _state.value.status == STATUS_IDLE){
            startDownload()
        }
    }

    private fun startDownload(){
        DownloadHelper.startDownload()
    }

    override fun handleState(status:Int){
        Log.d("Download ->","handleState -> $status")
        // update reapplies the copy if another writer changed the value meanwhile, so the polling
        // thread can call this.
        _state.update { s-> s.copy(status = status) }
    }
}
