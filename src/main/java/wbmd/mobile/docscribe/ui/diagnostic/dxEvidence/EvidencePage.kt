/*
 * Renders the diagnosis evidence screen from EvidenceViewModel state and sends every user
 * interaction back to the model as a ViewEvent through model.processEvents. DxEvidencePage
 * collects the state flow and, based on state.flow, shows a loading animation, the evidence view,
 * or an error view with retry and home buttons. EvidencePatientPlanTabs links a tab row and a
 * horizontal pager over EvidenceTab entries. It reports each page change as an OnTabChanged event,
 * so the model's currentTab follows the pager. OnLoadHelper reports that the page is loaded when
 * it enters composition and unloaded when it leaves.
 */
package wbmd.mobile.docscribe.ui.diagnostic.dxEvidence

import wbmd.mobile.docscribe.model.DiagnosisResult
import androidx.compose.foundation.ExperimentalFoundationApi
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.pager.HorizontalPager
import androidx.compose.foundation.pager.rememberPagerState
import androidx.compose.material3.Tab
import androidx.compose.material3.TabRow
import androidx.compose.material3.TabRowDefaults
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import org.koin.androidx.compose.koinViewModel
import kotlinx.coroutines.launch
import wbmd.mobile.composetoolkit.PhonePreview
import wbmd.mobile.composetoolkit.theme.Theme
import wbmd.mobile.docscribe.R
import wbmd.mobile.docscribe.theme.ScribeTheme
import wbmd.mobile.docscribe.ui.base.ScribePage
import wbmd.mobile.docscribe.ui.base.ViewEvent
import wbmd.mobile.docscribe.ui.commons.BlueButton
import wbmd.mobile.docscribe.ui.diagnostic.dxDiagnosis.DxAnimationView
import wbmd.mobile.docscribe.ui.diagnostic.dxEvidence.dialogs.EvidenceDialogs
import wbmd.mobile.docscribe.ui.scribe.error.PositivePositiveButtons
import wbmd.mobile.docscribe.ui.scribe.error.ErrorView

@Composable
fun DxEvidencePage(
    model: EvidenceViewModel = koinViewModel(),
) {
    val state by model.state.collectAsState()
    // remember(model) keeps one function reference across recompositions, so children do not get a
    // new lambda on every state change; it is rebuilt only if a different model instance is
    // passed.
    val processEvent = remember(model) { model::processEvents }

    // Called before the flow switch, so load and unload are reported whichever flow is shown; its
    // effect is keyed on Unit, so moving between GATHERING_EVIDENCE, NORMAL and ERROR does not
    // fire it again.
    OnLoadHelper(onEvent = processEvent)

    when (state.flow) {
        EvidenceFlow.GATHERING_EVIDENCE -> {
            DxAnimationView(message = stringResource(R.string.dx_gathering_evidence))
        }

        EvidenceFlow.NORMAL -> {
            EvidenceView(
                state = state,
                processEvent = processEvent,
            )
        }

        EvidenceFlow.ERROR -> {
            // Both buttons send the same event type and differ only in the EvidenceAction value
            // (RETRY or GO_HOME); the model decides what each one does.
            ErrorView(error = state.error, actionable = {
                PositivePositiveButtons(
                    positiveTxt1 = stringResource(R.string.docs_retry),
                    positiveAction1 = {
                        processEvent(
                            DxEvidenceEvent.OnEvidenceAction(
                                action = EvidenceAction.RETRY,
                            ),
                        )
                    },
                    positiveTxt2 = stringResource(R.string.dx_back_to_dx_home),
                    positiveAction2 = {
                        processEvent(
                            DxEvidenceEvent.OnEvidenceAction(
                                action = EvidenceAction.GO_HOME,
                            ),
                        )
                    },
                )
            })
        }
    }
}

@Composable
private fun EvidenceView(
    state: DxEvidenceState,
    processEvent: (ViewEvent) -> Unit,
) {
    // The context is read here during composition because the clickable lambda below is not
    // composable; it is passed to the model inside the OnCopy event.
    val context = LocalContext.current
    ScribePage(
        actions = {
            Text(
                text = stringResource(R.string.dx_copy),
                modifier =
                    Modifier
                        .padding(end = 6.dp)
                        .clickable {
                            // Tapping the copy action only sends OnCopy with the captured context;
                            // this view does no copying itself.
                            processEvent(
                                DxEvidenceEvent.OnCopy(
                                    context = context,
                                ),
                            )
                        },
                style =
                    TextStyle(
                        color = Theme.colors.primary,
                        fontSize = 14.sp,
                        fontWeight = FontWeight.SemiBold,
                    ),
            )
        },
        title = state.condition.condition ?: "",
        onBackDefault = {
            processEvent(ViewEvent.OnBackPressed)
        },
        onLoadedPage = {
            processEvent(ViewEvent.OnPageLoaded(it))
        },
        content = {
            Column(
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.Start,
            ) {
                // weight(1f) gives the tabs and pager all the height that is left, so the button
                // below keeps its natural size at the bottom of the column.
                EvidencePatientPlanTabs(
                    modifier = Modifier.weight(1f),
                    state = state,
                    onEvent = processEvent,
                )
                // state.currentTab changes only after the pager's OnTabChanged event reaches the
                // model and new state comes back, so the button follows that round trip and not
                // the pager directly.
                if (state.currentTab.isEvidenceTab()) {
                    Box(
                        modifier =
                            Modifier
                                .padding(horizontal = 16.dp)
                                .fillMaxWidth(),
                        contentAlignment = Alignment.Center,
                    ) {
                        BlueButton(
                            text = stringResource(R.string.dx_more_on_disease),
                            onClick = {},
                        )
                    }
                }
            }
        },
    )
    // Called after ScribePage so any dialogs the state asks for are drawn over the page; they send
    // their events through the same processEvent.
    EvidenceDialogs(state, processEvent)
}

@PhonePreview
@Composable
private fun EvidencePatientPlanTabsPreview() {
    ScribeTheme {
        // The preview passes an empty event handler, so tab changes in the preview go nowhere and
        // state.currentTab keeps its default.
        EvidencePatientPlanTabs(state = DxEvidenceState(condition = DiagnosisResult(1, 1, "Condition", "Description", 0.5, true))) { }
    }
}

@OptIn(ExperimentalFoundationApi::class)
@Composable
fun EvidencePatientPlanTabs(
    modifier: Modifier = Modifier,
    state: DxEvidenceState,
    onEvent: (ViewEvent) -> Unit,
) {
    // The pager below shows EvidenceContent at index 0 and PatientCarePlanView at index 1, so the
    // order of EvidenceTab entries must match that mapping, or the tab titles will label the wrong
    // pages.
    val pages = EvidenceTab.entries
    // The page count comes from the number of EvidenceTab entries; the count lambda is read again
    // if the entries change.
    val pagerState = rememberPagerState { pages.size }
    val scope = rememberCoroutineScope()
    // Keyed on currentPage, this effect restarts on each page change, whether from a swipe or a
    // tab tap. Example: swiping from page 0 to 1 sends OnTabChanged(pages[1]), unless
    // state.currentTab is already that tab, which avoids echoing a change the model already has.
    LaunchedEffect(pagerState.currentPage) {
        // Guards the index before reading pages, so a page index outside the entries sends no
        // event.
        if (pagerState.currentPage in pages.indices) {
            val tab = pages[pagerState.currentPage]
            if (tab != state.currentTab) {
                onEvent(
                    DxEvidenceEvent.OnTabChanged(
                        tab = tab,
                    ),
                )
            }
        }
    }
    Column(
        modifier = modifier.background(Theme.colors.background),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start,
    ) {
        Row(
            modifier =
                Modifier
                    .fillMaxWidth()
                    .background(Theme.colors.background),
            horizontalArrangement = Arrangement.Center,
            verticalAlignment = Alignment.Top,
        ) {
            TabRow(
                modifier =
                    Modifier.width(250.dp),
                selectedTabIndex = pagerState.currentPage,
                contentColor = Theme.colors.primary,
                indicator = { tabPositions ->
                    TabRowDefaults.SecondaryIndicator(
                        modifier =
                            with(TabRowDefaults) {
                                // The indicator is placed from pagerState.currentPage, not
                                // state.currentTab, so it moves as soon as the pager settles,
                                // before the model updates.
                                Modifier.tabIndicatorOffset(tabPositions[pagerState.currentPage])
                            },
                        height = 4.dp,
                        color =
                            if (pagerState.currentPage >= 0) {
                                Theme.colors.primary
                            } else {
                                Theme.colors.secondary
                            },
                    )
                },
            ) {
                pages.forEachIndexed { index, tab ->
                    Tab(
                        selected = pagerState.currentPage == index,
                        onClick = {
                            scope.launch {
                                // Tapping a tab only scrolls the pager; the currentPage change
                                // that follows triggers the effect above, which tells the model.
                                // The launch runs in the composition-bound scope and is cancelled
                                // if this composable leaves.
                                pagerState.animateScrollToPage(index)
                            }
                        },
                        text = {
                            Text(text = tab.title)
                        },
                    )
                }
            }
        }
        Text(
            modifier = Modifier.padding(vertical = 12.dp),
            text = stringResource(R.string.dx_condition_disclaimer),
            style =
                TextStyle(
                    color = Theme.colors.secondary.copy(alpha = 0.4f),
                    fontSize = 14.sp,
                    fontWeight = FontWeight.Normal,
                    textAlign = TextAlign.Center,
                ),
        )
        HorizontalPager(
            modifier = Modifier.weight(1f),
            state = pagerState,
        ) {
            // Any page index other than 0 or 1 renders nothing, so a third EvidenceTab entry would
            // show an empty page.
            when (it) {
                0 -> {
                    EvidenceContent(state, onEvent)
                }

                1 -> {
                    PatientCarePlanView(state, onEvent)
                }
            }
        }
    }
}

@Composable
private fun OnLoadHelper(onEvent: (ViewEvent) -> Unit) {
    // Keyed on Unit, the effect runs once when the page enters composition. onDispose sends
    // didLoaded = false when it leaves, so the model sees one loaded/unloaded pair for each visit.
    DisposableEffect(key1 = Unit) {
        onEvent(ViewEvent.OnPageLoaded(didLoaded = true))
        onDispose { onEvent(ViewEvent.OnPageLoaded(didLoaded = false)) }
    }
}
