/*
 * Shows the summary screen by collecting the view model's state and choosing among four views: a
 * loading frame, a generation view, an error view with retry and home buttons, or the finished
 * summary details. Every user action goes back as an event through viewModel.processEvents, and
 * the page keeps no state of its own beyond remembered lambdas. SummaryDetailPage wraps its
 * content with a Close action, a bottom menu bar and a loading overlay. BottomMenuBar switches
 * between Edit/Transcript and Cancel/Save depending on editMode and network availability.
 */
package wbmd.mobile.docscribe.ui.scribe.summary

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.blur
import androidx.compose.ui.draw.shadow
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import wbmd.mobile.composetoolkit.PhonePreview
import wbmd.mobile.composetoolkit.components.NavigationIcon
import wbmd.mobile.composetoolkit.theme.Theme
import wbmd.mobile.docscribe.R
import wbmd.mobile.docscribe.data.isNonMedical
import wbmd.mobile.docscribe.model.SummaryResponse
import wbmd.mobile.docscribe.theme.ScribeTheme
import wbmd.mobile.docscribe.ui.base.ScribeFullScreenPage
import wbmd.mobile.docscribe.ui.base.ScribePage
import wbmd.mobile.docscribe.ui.base.ViewEvent
import wbmd.mobile.docscribe.ui.commons.LoadingIndicator
import wbmd.mobile.docscribe.ui.commons.ScribeIcon
import wbmd.mobile.docscribe.ui.commons.ScribeIcons
import wbmd.mobile.docscribe.ui.scribe.error.ErrorView
import wbmd.mobile.docscribe.ui.scribe.error.PositivePositiveButtons
import wbmd.mobile.docscribe.ui.scribe.summary.details.SummaryDetailsView
import wbmd.mobile.docscribe.ui.scribe.summary.generation.SummaryGenerationView
import wbmd.mobile.docscribe.ui.scribe.transcript.TranscriptNavigation
import wbmd.mobile.docscribe.utils.SetStatusBarColor

@Composable
fun SummaryPage(viewModel: SummaryViewModel) {
    // collectAsState recomposes the page on each emission of the view model's state, so every
    // branch below reads the current state.value.
    val state = viewModel.state.collectAsState()

    // Keyed on viewModel, this keeps one function reference across recompositions, so the children
    // receiving onEvent do not get a new lambda each pass.
    val onEvent = remember(viewModel) { viewModel::processEvents }
    val context = LocalContext.current
    // Forwards whatever completion flag ScribeFullScreenPage reports, wrapped as
    // ViewEvent.OnPageLoaded.
    val onPageLoaded = remember(onEvent) { { transitionComplete: Boolean -> onEvent(ViewEvent.OnPageLoaded(transitionComplete)) } }
    // The event carries the Context along with the Int, so context is part of the key and a new
    // context yields a new lambda.
    val onNetworkUpdated = remember(onEvent, context) {
        { value: Int -> onEvent(SummaryEvent.OnNetworkUpdated(context, value)) }
    }

    ScribeFullScreenPage(onPageLoaded, onNetworkUpdated) {
        Box(modifier = Modifier.fillMaxSize(), contentAlignment = Alignment.Center) {
            when (state.value.status) {
                // While loading, the detail frame is shown with empty content; its blur and
                // overlay are driven by state.isLoading, not by this status.
                SummaryStatus.LOAD_IN_PROGRESS -> SummaryDetailPage(state.value, onEvent) {}
                SummaryStatus.GENERATION_IN_PROGRESS -> {
                    SummaryGenerationView(state.value, onEvent)
                    // Only the generation and failure branches call SetStatusBarColor, both with
                    // applyTheme = false; the loading and finished branches leave it alone.
                    SetStatusBarColor(applyTheme = false)
                }

                is SummaryStatus.FAILED -> {
                    SetStatusBarColor(applyTheme = false)
                    // Non-medical errors pass null as the first button's text, while all other
                    // errors pass the retry label.
                    val positiveButtonText =
                        if (state.value.error.isNonMedical()) null else stringResource(R.string.docs_retry)
                    ErrorView(state.value.error) {
                        val onRetry =
                            remember(viewModel) { { viewModel.processEvents(SummaryEvent.OnRetry) } }
                        val onGoBackHome =
                            remember(viewModel) { { viewModel.processEvents(SummaryEvent.OnGoToHome) } }
                        PositivePositiveButtons(
                            positiveButtonText,
                            positiveAction1 = onRetry,
                            positiveTxt2 = stringResource(R.string.docs_back_to_home),
                            positiveAction2 = onGoBackHome
                        )
                    }
                }

                SummaryStatus.FINISHED -> {
                    val onEvent = remember(viewModel) { viewModel::processEvents }
                    SummaryDetailPage(state.value, onEvent) {
                        // A FINISHED status is expected to arrive with a summary; if summary is
                        // null, the !! throws during composition.
                        val summary = state.value.summary!!
                        val onDetailsEvent = remember(viewModel) { viewModel::processEvents }
                        SummaryDetailsView(state.value, summary, onDetailsEvent)
                    }
                }
            }

        }
    }
}

@Composable
private fun SummaryDetailPage(state: SummaryPageState, onEvent: (SummaryEvent) -> Unit, content: @Composable () -> Unit) {
    ScribePage(
        title = stringResource(R.string.docs_summary),
        backgroundColor = Theme.colors.background,
        navigationIcon = NavigationIcon.None,
        actions = { SummaryActions(state, onEvent) }) {
        Box(modifier = Modifier.fillMaxSize(), contentAlignment = Alignment.Center) {
            // Blur applies only when loading while a summary already exists, so the first load,
            // with summary still null, shows no blur.
            Column(
                modifier = Modifier.fillMaxSize().blur(if (state.isLoading && state.summary != null) 4.dp else 0.dp),
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.Start
            ) {
                // weight(1f) gives the content all the height left after the bottom bar, which
                // keeps the bar pinned at the bottom of the column.
                Box(modifier = Modifier.weight(1f), contentAlignment = Alignment.TopStart) {
                    content()
                }
                Surface(modifier = Modifier.shadow(elevation = 10.dp)) {
                    BottomMenuBar(state, onEvent)
                }
            }

            // Declared after the column inside the same Box, so the overlay and indicator draw on
            // top of the blurred content.
            if (state.isLoading) {
                // Overlay that swallows touches while loading
                Box(
                    modifier = Modifier.clickable(false) {}.fillMaxSize(),
                    contentAlignment = Alignment.Center
                ) {
                    LoadingIndicator()
                }
            }
        }

    }
}

@Composable
private fun SummaryActions(state: SummaryPageState, onEvent: (SummaryEvent) -> Unit) {
    Row(
        modifier = Modifier.padding(horizontal = 16.dp, vertical = 8.dp),
        horizontalArrangement = Arrangement.spacedBy(12.dp, Alignment.End),
        verticalAlignment = Alignment.CenterVertically
    ) {
        val text = stringResource(R.string.docs_close)
        val textStyle = TextStyle(
            color = Theme.colors.primary,
            fontWeight = FontWeight.Medium,
            fontSize = 16.sp,
            lineHeight = 20.sp,
            textAlign = TextAlign.Center
        )

        // Taps on Close are dropped while state.isLoading is true; otherwise a CLOSE menu action
        // is sent.
        Text(text = text, modifier = Modifier.clickable(onClick = {
            if (!state.isLoading)
                onEvent(SummaryEvent.OnMenuAction(SummaryMenuAction.CLOSE))
        }), style = textStyle)
    }
}


@Composable
fun BottomMenuBar(state: SummaryPageState, onEvent: (SummaryEvent) -> Unit) {
    // With no summary, the bar composes nothing, which is the case during a load before any
    // summary exists.
    val summary = state.summary ?: return
    Row(
        modifier = Modifier.fillMaxWidth()
            .padding(horizontal = 34.dp, vertical = 4.dp),
        horizontalArrangement = Arrangement.SpaceBetween,
        verticalAlignment = Alignment.CenterVertically
    ) {
        // Both the column and its icon send the same toggle: CANCEL when editMode is true, EDIT
        // when it is false.
        Column(
            modifier = Modifier.width(80.dp).height(56.dp).clickable(onClick = {
                onEvent(SummaryEvent.OnMenuAction(if (state.editMode) SummaryMenuAction.CANCEL else SummaryMenuAction.EDIT))
            }),
            verticalArrangement = Arrangement.Center,
            horizontalAlignment = Alignment.CenterHorizontally
        ) {
            val icon = if (state.editMode) ScribeIcons.CANCEL else ScribeIcons.EDIT_PEN
            val contentDescription = if (state.editMode) "Cancel" else "Edit"

            ScribeIcon(icon, description = contentDescription) {
                onEvent(SummaryEvent.OnMenuAction(if (state.editMode) SummaryMenuAction.CANCEL else SummaryMenuAction.EDIT))
            }

            val editCancelTxt = stringResource(if (state.editMode) R.string.docs_cancel else R.string.docs_edit)
            Text(
                text = editCancelTxt, style = TextStyle(
                    color = if (state.editMode) Theme.colors.error else Theme.colors.primary,
                    fontWeight = FontWeight.Medium,
                    fontSize = 12.sp, lineHeight = 16.sp, textAlign = TextAlign.Center
                )
            )
        }

        Column(
            modifier = Modifier.width(80.dp).height(56.dp).clickable(onClick = {
                openTranscriptOrSaveEdit(state, summary, onEvent)
            }),
            verticalArrangement = Arrangement.Center,
            horizontalAlignment = Alignment.CenterHorizontally
        ) {
            // networkAvailable is checked against true, so both false and null show the disabled
            // save icon. Example: editMode = true with networkAvailable = null gives SAVE_DISABLE.
            val actionIcon = when {
                state.editMode && state.networkAvailable == true -> ScribeIcons.SAVE
                state.editMode && state.networkAvailable != true -> ScribeIcons.SAVE_DISABLE
                else -> ScribeIcons.BOOK_TRANSCRIPT
            }
            val contentDescription = if (state.editMode) "Save" else "Transcript"
            // The icon tap runs the same handler as the column. The handler does not check
            // networkAvailable, so a tap sends SAVE even when the disabled icon is shown.
            ScribeIcon(actionIcon, description = contentDescription) {
                openTranscriptOrSaveEdit(state, summary, onEvent)
            }

            val transcriptSaveTxt = stringResource(if (state.editMode) R.string.docs_save else R.string.docs_transcript)
            Text(
                text = transcriptSaveTxt, style = TextStyle(
                    color = when {
                        state.editMode && state.networkAvailable == true -> Theme.colors.primary
                        // The label colour follows the same three cases as the icon: primary for
                        // an enabled save, inverseOnSurface for a disabled save, and primary for
                        // Transcript.
                        state.editMode && state.networkAvailable != true -> Theme.colors.inverseOnSurface
                        else -> Theme.colors.primary
                    }, fontWeight = FontWeight.Medium,
                    fontSize = 12.sp, lineHeight = 16.sp, textAlign = TextAlign.Center
                )
            )
        }
    }
}

/**
 * In edit mode this sends a SAVE menu action; otherwise it navigates to the transcript using
 * summary.transcriptId rather than state.transcriptId.
 */
private fun openTranscriptOrSaveEdit(
    state: SummaryPageState,
    summary: SummaryResponse,
    onEvent: (SummaryEvent) -> Unit
) {
    if (state.editMode) onEvent(SummaryEvent.OnMenuAction(SummaryMenuAction.SAVE))
    else onEvent(SummaryEvent.OnNavigate(TranscriptNavigation(transcriptId = summary.transcriptId)))
}

@PhonePreview
@Composable
private fun BottomMenuBarPreview() {
    ScribeTheme {
        // Renders the non-edit bar with a summary-less state. BottomMenuBar returns early when
        // summary is null, so this preview shows an empty bar.
        BottomMenuBar(state = SummaryPageState(isSummarized = true, transcriptId = 0, patientName = "", status = SummaryStatus.FINISHED, networkAvailable = true), onEvent = {})
    }
}

@PhonePreview
@Composable
private fun BottomMenuBarEditModePreview() {
    ScribeTheme {
        // Also built without a summary, so the early return leaves this bar empty too, despite
        // editMode = true and networkAvailable = false.
        BottomMenuBar(state = SummaryPageState(isSummarized = true, transcriptId = 0, patientName = "", status = SummaryStatus.FINISHED, editMode = true, networkAvailable = false), onEvent = {})
    }
}
