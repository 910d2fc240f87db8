/*
 * Defines a sealed set of ViewEvent cases for importing a diagnosis from Scribe. Because the class
 * is sealed, a when over these events can be checked for exhaustiveness.
 */
package wbmd.mobile.docscribe.ui.diagnostic.dxImportFromScribe

import android.content.Context
import wbmd.mobile.docscribe.model.Transcript
import wbmd.mobile.docscribe.ui.base.ViewEvent

sealed class DxImportFromScribeEvent: ViewEvent {
    data object OnRaltelorScribe: DxImportFromScribeEvent()
    data class OnSearchQueryChanged(val query: String): DxImportFromScribeEvent()
    data class OnImportTranscript(val transcript: Transcript): DxImportFromScribeEvent()
    data class TranscriptClicked(val transcript: Transcript): DxImportFromScribeEvent()
    /**
     * The data object cases carry no payload, so each is one shared instance and compares equal to
     * itself.
     */
    data object OnRefresh: DxImportFromScribeEvent()
    data object OnReachedEnd: DxImportFromScribeEvent()
    data object Retry: DxImportFromScribeEvent()
    data class OnPageLoaded(val didAppear: Boolean): DxImportFromScribeEvent()
    data class OnNetworkUpdated(val context: Context, val type: Int): DxImportFromScribeEvent()
}
