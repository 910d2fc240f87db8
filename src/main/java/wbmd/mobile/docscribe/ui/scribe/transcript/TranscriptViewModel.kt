/*
 * Drives the transcript screen by turning view events into updates of one observable
 * `TranscriptState`. The state starts as LOADING with the transcript id from navigation. When the
 * page appears, the view model sends an analytics event and starts loading. Loading waits on the
 * IO dispatcher, collects the summary flow from `apiRepository`, and writes each result to `state`
 * on the main thread. Retry sets the state back to LOADING and loads again, while filter narrows
 * the transcript list in place.
 */
package wbmd.mobile.docscribe.ui.scribe.transcript

import androidx.compose.runtime.mutableStateOf
import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import kotlinx.coroutines.flow.collectLatest
import wbmd.mobile.docscribe.delegates.AnalyticsDelegate
import wbmd.mobile.docscribe.delegates.AnalyticsEvent
import wbmd.mobile.docscribe.data.DataResult
import wbmd.mobile.docscribe.network.ScribeApiRepository
import wbmd.mobile.docscribe.ui.base.ScribeBaseViewModel
import wbmd.mobile.docscribe.ui.base.ViewEvent

class TranscriptViewModel(
    savedStateHandle: SavedStateHandle,
    val apiRepository: ScribeApiRepository,
    private val analyticsDelegate: AnalyticsDelegate?
) : ScribeBaseViewModel<ViewEvent>() {
    /**
     * Supplies the `transcriptId` that both the initial state and every later load use.
     */
    var route = TranscriptNavigation(savedStateHandle)
    private val stateHolder = mutableStateOf(
        TranscriptState(
            stateFlow = TranscriptStateFlow.LOADING,
            transcriptId = route.transcriptId,
            networkAvailable = true
        )
    )

    /**
     * Backed by Compose mutable state, so each assignment is observed by composition; updates
     * replace the whole value through `copy`.
     */
    var state: TranscriptState
        get() = stateHolder.value
        set(value) {
            stateHolder.value = value
        }

    override fun processEvents(event: ViewEvent) {
        super.processEvents(event)
        // Keeps entries whose text contains the query, ignoring case, and writes them back onto
        // the same model, so a later query searches the already narrowed list; a null model or
        // list leaves it unchanged.
        if (event is TranscriptEvent.Filter) {
            val transcriptModel = state.transcriptModel
            val list =
                transcriptModel?.list?.filter { it.text.contains(event.query, ignoreCase = true) }
            if (list != null) {
                transcriptModel?.list = list
            }
            state = state.copy(transcriptModel = transcriptModel)
            return
        }
        if (event is TranscriptEvent.OnPageLoaded) {
            pageLoaded(event.didAppear)
            return
        }
        if (event is TranscriptEvent.OnBackPressed) {
            navigator.popBackStack()
            return
        }
        // Sets LOADING first so the screen leaves the error view before the reload finishes.
        if (event is TranscriptEvent.OnRetry) {
            onRetry()
            return
        }
        if (event is TranscriptEvent.OnGoToHome) {
            navigator.navigateToRoot()
            return
        }
    }

    private fun onRetry() {
        state = state.copy(stateFlow = TranscriptStateFlow.LOADING)
        onLoadTranscript()
    }

    private fun pageLoaded(didAppear: Boolean) {
        // Only an appearance with `didAppear` true sends analytics and loads; false does nothing.
        if (didAppear) {
            analyticsDelegate?.send(AnalyticsEvent.TRANSCRIPT_VIEW)
            onLoadTranscript()
        }
    }

    private fun onLoadTranscript() {
        viewModelScope.launch(Dispatchers.IO) {
            delay(500)
            val summaryFlow = apiRepository.loadSummary(state.transcriptId)
            // `collectLatest` cancels unfinished handling of an earlier emission when a newer
            // result arrives.
            summaryFlow.collectLatest { result ->
                // State is updated on the main thread
                withContext(Dispatchers.Main) {
                    // Success sets LOADED with `transcriptText`, and Failure sets Error with
                    // `error`; `copy` keeps all other fields.
                    state = when (result) {
                        is DataResult.Success -> state.copy(
                            stateFlow = TranscriptStateFlow.LOADED,
                            transcriptText = result.data.transcriptText
                        )

                        is DataResult.Failure -> state.copy(
                            stateFlow = TranscriptStateFlow.Error,
                            error = result.error
                        )
                    }
                }
            }
        }
    }
}
