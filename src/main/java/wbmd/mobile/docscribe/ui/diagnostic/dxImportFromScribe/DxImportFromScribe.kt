/*
 * Shows a bottom sheet that lists Scribe transcripts and returns the chosen one through onDismiss.
 * A view model from Koin supplies a state flow that drives the list and a middle loading
 * indicator. Page loads and list events go to its processEvents. Back, the close text and
 * dismissing the sheet all report null. A preview draws the list with one sample transcript.
 */
package wbmd.mobile.docscribe.ui.diagnostic.dxImportFromScribe

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.SheetState
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import org.koin.compose.viewmodel.koinViewModel
import wbmd.mobile.composetoolkit.PhonePreview
import wbmd.mobile.composetoolkit.components.ModalSheetWrapperPage
import wbmd.mobile.composetoolkit.theme.Theme
import wbmd.mobile.docscribe.R
import wbmd.mobile.docscribe.model.SummaryStatus
import wbmd.mobile.docscribe.model.Transcript
import wbmd.mobile.docscribe.theme.ScribeTheme
import wbmd.mobile.docscribe.ui.commons.LoadingIndicator

/**
 * Bottom sheet for importing a transcript from Scribe. [onDismiss] receives the chosen
 * transcript, or null when the sheet is closed without a selection.
 */
@Composable
fun ImportFromScribeModal(
    sheetState: SheetState,
    onDismiss: (transcript: Transcript?) -> Unit,
) {
    val model = koinViewModel<DxImportFromScribeViewModel>()
    // This is reassigned on every recomposition, so the view model always calls the latest
    // onDismiss. A selection passes a non-null transcript, unlike the close paths.
    model.onTranscriptCalled = { transcript: Transcript -> onDismiss(transcript) }
    // Reading state.value below makes the content recompose whenever the view model emits new
    // state.
    val state = model.state.collectAsState()
    val processEvent = model::processEvents
    // The sheet reports its loaded flag as an OnPageLoaded event, which lets the view model react
    // to the page appearing.
    ModalSheetWrapperPage(
        sheetState = sheetState,
        title = stringResource(R.string.docs_scribe),
        onLoadPage = { loaded: Boolean ->
            processEvent(DxImportFromScribeEvent.OnPageLoaded(loaded))
        },
        onBackDefault = { onDismiss(null) },
        actions = {
            Text(
                text = stringResource(R.string.docs_close),
                modifier = Modifier
                    .padding(end = 16.dp)
                    .clickable { onDismiss(null) },
                color = Theme.colors.primary,
                fontSize = 16.sp
            )
        },
        onDismiss = { onDismiss(null) },
        content = {
            DxImportFromScribeTranscripts(
                state = state.value,
                onEvent = { event -> processEvent(event) },
            )
            if (state.value.showMiddleLoading) {
                LoadingIndicator()
            }
        },
    )
}

@PhonePreview
@Composable
private fun DxTranscriptsListPreview() {
    val transcripts = listOf<Transcript>(
        Transcript(
            transcriptId = 1,
            transcriptText = "transcript text here",
            patientName = "Norman",
            visitDate = "2024-04-29T11:14:00.218Z",
            summaryStatusId = SummaryStatus.SUMMARIZED,
        )
    )
    // Only transcripts is given here, so every other field keeps its default value.
    val viewState = DxImportFromScribeState(
        transcripts = transcripts,
    )
    ScribeTheme {
        // The list is drawn without the sheet wrapper or a view model, so the preview needs no
        // Koin setup.
        DxImportFromScribeTranscripts(
            state = viewState,
            onEvent = {},
        )
    }
}
