/*
 * Shows the summary screen: it collects the view model's state and picks one of four views from
 * its status. These are the detail frame while loading, the generation progress view, an error
 * view with retry and home buttons, or the finished summary details. Every user action goes back
 * to the view model through processEvents, so the screen keeps no state of its own.
 * SummaryDetailPage wraps content with a title bar, a Close action, the bottom menu and a loading
 * overlay. BottomMenuBar switches its two controls between edit/transcript and cancel/save
 * depending on edit mode and network availability.
 */
package wbmd.mobile.docscribe.ui.summary

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.wrapContentWidth
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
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

import wbmd.mobile.docscribe.R
import wbmd.mobile.docscribe.data.isNonMedical
import wbmd.mobile.docscribe.model.SummaryResponse
import wbmd.mobile.docscribe.theme.Theme
import wbmd.mobile.docscribe.ui.base.FullScreenPage
import wbmd.mobile.docscribe.ui.base.Page
import wbmd.mobile.docscribe.ui.base.ViewEvent
import wbmd.mobile.docscribe.ui.commons.LoadingIndicator
import wbmd.mobile.docscribe.ui.commons.ScribeIcon
import wbmd.mobile.docscribe.ui.commons.ScribeIcons
import wbmd.mobile.docscribe.ui.error.ErrorView
import wbmd.mobile.docscribe.ui.error.PositivePositiveButtons
import wbmd.mobile.docscribe.ui.summary.details.SummaryDetailsView
import wbmd.mobile.docscribe.ui.summary.generation.SummaryGenerationView
import wbmd.mobile.docscribe.ui.transcript.TranscriptNavigation
import wbmd.mobile.docscribe.utils.SetStatusBarColor

@Composable
fun SummaryPage(viewModel: SummaryViewModel) {

    // collectAsState recomposes the page each time the view model emits a new state.
    val state by viewModel.state.collectAsState()
    val context = LocalContext.current

    // Page-load and network changes are turned into events; network updates also carry the current
    // context.
    FullScreenPage(
        onPageLoaded = { viewModel.processEvents(ViewEvent.OnPageLoaded(it)) },
        onNetworkUpdate = { viewModel.processEvents(SummaryEvent.OnNetworkUpdated(context, it)) },
    ) {
        Box(
            modifier = Modifier.fillMaxSize(),
            contentAlignment = Alignment.Center
        ) {
            // Statuses are tested in order; a status that matches no branch leaves the Box empty.
            if (state.status == SummaryStatus.LOAD_IN_PROGRESS) {
                // Empty content: only the header, the bottom bar (which draws nothing until a
                // summary exists) and the loading overlay appear.
                SummaryDetailPage(state, viewModel::processEvents, { })
            } else if (state.status == SummaryStatus.GENERATION_IN_PROGRESS) {
                SummaryGenerationView(state, viewModel::processEvents)
                // The generation and failure branches call SetStatusBarColor(false); the other
                // branches never call it.
                SetStatusBarColor(false)
            } else if (state.status is SummaryStatus.FAILED) {
                SetStatusBarColor(false)
                // Non-medical errors offer no retry action
                val positivePrimaryTitle = if (isNonMedical(state.error)) null else stringResource(R.string.docs_retry)
                ErrorView(state.error) {
                    // Arguments are, in order: primary title, null, retry handler, secondary
                    // title, null, go-home handler.
                    PositivePositiveButtons(
                        positivePrimaryTitle,
                        null,
                        { viewModel.processEvents(SummaryEvent.OnRetry) },
                        stringResource(R.string.docs_back_to_home),
                        null,
                        { viewModel.processEvents(SummaryEvent.OnGoToHome) }
                    )
                }
            } else if (state.status == SummaryStatus.FINISHED) {
                // FINISHED is expected to come with a summary; the !! throws if summary is null.
                SummaryDetailPage(state, viewModel::processEvents) {
                    SummaryDetailsView(state, state.summary!!, viewModel::processEvents)
                }
            }
        }
    }
}

/**
 * Frames a summary view as a titled page with a Close action. Content sits above a shadowed bottom
 * menu, and a blocking spinner overlay is added while state.isLoading is true. Close is ignored
 * during loading, so the page cannot be left mid-request.
 */
@Composable
private fun SummaryDetailPage(state: SummaryPageState, onEvent: (SummaryEvent) -> Unit, content: @Composable () -> Unit) {
    Page(
        title = stringResource(R.string.docs_summary),
        backgroundColor = Theme.colors.background,
        rightAction = {
            Text(
                stringResource(R.string.docs_close),
                style = TextStyle(color = Theme.colors.primary),
                modifier = Modifier.wrapContentWidth().clickable { if (!state.isLoading) onEvent(SummaryEvent.OnMenuAction(SummaryMenuAction.CLOSE)) },
            )
        },
    ) {
        Box(
            modifier = Modifier
                .fillMaxSize(),
            contentAlignment = Alignment.Center
        ) {

            // Blur applies only when loading and a summary already exists. For example, re-saving
            // an edited summary blurs the old text, while the first load has nothing to blur.
            Column(
                modifier = Modifier
                    .fillMaxSize()
                    .blur(if (state.isLoading && state.summary != null) 4.dp else 0.dp),
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.Start
            ) {

                // weight(1f) gives the content all height left after the menu bar, which keeps the
                // bar pinned to the bottom.
                Box(
                    modifier = Modifier.weight(1f),
                    contentAlignment = Alignment.TopStart
                ) {
                    content()
                }
                Surface(
                    modifier = Modifier.shadow(10.dp)
                ) {
                    BottomMenuBar(state, onEvent)
                }
            }

            // Declared after the Column inside the same Box, so it is drawn on top of the page
            // content.
            if (state.isLoading) {
                // Overlay that swallows touches while loading
                Box(
                    modifier = Modifier.clickable(enabled = false) { }.fillMaxSize(),
                    contentAlignment = Alignment.Center
                ) {
                    LoadingIndicator()
                }
            }
        }
    }
}

/**
 * Returns before drawing anything when state.summary is null; otherwise the non-null summary is
 * captured for the transcript action.
 */
@Composable
internal fun BottomMenuBar(state: SummaryPageState, onEvent: (SummaryEvent) -> Unit) {
    val summary = state.summary ?: return
    Row(
        modifier = Modifier.fillMaxWidth().padding(start = 40.dp, end = 40.dp, bottom = 10.dp),
        horizontalArrangement = Arrangement.SpaceBetween,
        verticalAlignment = Alignment.Top
    ) {
        // Left control: EDIT when not editing, CANCEL when editing; the column and its icon send
        // the same event.
        Column(
            modifier = Modifier.clickable { onEvent(SummaryEvent.OnMenuAction(if (state.editMode) SummaryMenuAction.CANCEL else SummaryMenuAction.EDIT)) },
            horizontalAlignment = Alignment.CenterHorizontally,
        ) {
            ScribeIcon(if (state.editMode) ScribeIcons.CANCEL else ScribeIcons.EDIT_PEN, contentDescription = if (state.editMode) "Cancel" else "Edit") {
                onEvent(SummaryEvent.OnMenuAction(if (state.editMode) SummaryMenuAction.CANCEL else SummaryMenuAction.EDIT))
            }
            Text(
                stringResource(if (state.editMode) R.string.docs_cancel else R.string.docs_edit),
                style = TextStyle(
                    color = if (state.editMode) Theme.colors.error else Theme.colors.primary,
                    fontSize = 12.sp,
                    fontWeight = FontWeight.Medium,
                    textAlign = TextAlign.Center,
                    lineHeight = 16.sp
                ),
            )
        }
        Column(
            modifier = Modifier.clickable { openTranscriptOrSaveEdit(state, summary, onEvent) },
            horizontalAlignment = Alignment.CenterHorizontally,
        ) {
            // Editing with networkAvailable == true shows SAVE; editing with false or null shows
            // SAVE_DISABLE; outside edit mode it shows the transcript icon.
            ScribeIcon(
                if (state.editMode && state.networkAvailable == true) ScribeIcons.SAVE else if (state.editMode && state.networkAvailable != true) ScribeIcons.SAVE_DISABLE else ScribeIcons.BOOK_TRANSCRIPT,
                contentDescription = if (state.editMode) "Save" else "Transcript",
            ) {
                openTranscriptOrSaveEdit(state, summary, onEvent)
            }
            // Label colour follows the icon: primary, except inverseOnSurface when editing without
            // a confirmed network.
            Text(
                stringResource(if (state.editMode) R.string.docs_save else R.string.docs_transcript),
                style = TextStyle(
                    color = if (state.editMode && state.networkAvailable == true) Theme.colors.primary else if (state.editMode && state.networkAvailable != true) Theme.colors.inverseOnSurface else Theme.colors.primary,
                    fontSize = 12.sp,
                    fontWeight = FontWeight.Medium,
                    textAlign = TextAlign.Center,
                    lineHeight = 16.sp
                ),
            )
        }
    }
}

/**
 * In edit mode this sends SAVE whatever the network state; otherwise it navigates to the
 * transcript using the summary's transcriptId. The summary is passed separately because
 * BottomMenuBar has already unwrapped it from state.
 */
private fun openTranscriptOrSaveEdit(
    state: SummaryPageState,
    summary: SummaryResponse,
    onEvent: (SummaryEvent) -> Unit
) {
    if (state.editMode) {
        onEvent(SummaryEvent.OnMenuAction(SummaryMenuAction.SAVE))
    } else {
        // Returning onEvent's Unit result behaves like a plain call followed by return.
        return onEvent(SummaryEvent.OnNavigate(TranscriptNavigation(summary.transcriptId)))
    }
}
