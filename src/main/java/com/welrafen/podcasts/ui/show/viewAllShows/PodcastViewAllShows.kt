/*
 * Shows a screen of podcast shows as either a single-column list or a two-column grid, with
 * loading spinners, an error snackbar and paging on scroll. PodcastViewAllShowsContainer reads a
 * ScreenState and passes its shows, loading flag and end flag to HorizontalList or VerticalList,
 * chosen by layoutType. Every user action (select, subscribe toggle, share, layout toggle) goes
 * out through the callbacks unchanged. Both lists watch scrolling and call onReachedEnd when a
 * scroll stops with the last item visible and the end flag is false; that is the only paging
 * signal the screen sends.
 */
package com.welrafen.podcasts.ui.show.viewAllShows

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.foundation.lazy.grid.GridCells
import androidx.compose.foundation.lazy.grid.LazyVerticalGrid
import androidx.compose.foundation.lazy.grid.itemsIndexed
import androidx.compose.foundation.lazy.grid.rememberLazyGridState
import androidx.compose.material.CircularProgressIndicator
import androidx.compose.material.Scaffold
import androidx.compose.material.SnackbarHost
import androidx.compose.material.SnackbarHostState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.rememberUpdatedState
import androidx.compose.runtime.snapshotFlow
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import com.welrafen.podcasts.R
import com.welrafen.podcasts.extensions.PodcastAppIcon
import com.welrafen.podcasts.extensions.PodcastIcons
import com.welrafen.podcasts.modelkt.PodcastShowModel
import com.welrafen.podcasts.theme.PodcastTheme
import com.welrafen.podcasts.util.SnackBarCompose
import com.welrafen.podcasts.util.SnackBarData
import kotlinx.coroutines.flow.filter
import kotlinx.coroutines.launch

@Composable
fun PodcastViewAllShowsContainer(
    state: ScreenState,
    onShowSelected: (podcast: PodcastShowModel) -> Unit,
    onLayoutChange: (layout: GridLayoutType) -> Unit,
    onPodcastSubscribedToggle: (PodcastShowModel) -> Unit,
    onShare: (PodcastShowModel) -> Unit,
    onReachedEnd: () -> Unit,
    onRemoveError: () -> Unit
) {
    // Remembered so the host and any snackbar it is showing survive recomposition; observeError is
    // given this same instance.
    val snackbarHostState = remember { SnackbarHostState() }
    // Read here because LaunchedEffect runs in a coroutine, where CompositionLocals cannot be
    // read.
    val context = LocalContext.current
    Scaffold(
        snackbarHost = { SnackbarHost(hostState = snackbarHostState) {
            // The host's SnackbarData argument is ignored, so whatever observeError shows, the
            // visible text is always the internet_required string with the literal "RETRY" and
            // onRemoveError.
            SnackBarCompose(SnackBarData(stringResource(R.string.internet_required), "RETRY", onRemoveError))
        } },
        content = { _ ->
            Box(
                modifier = Modifier
                    .background(PodcastTheme.colors.viewAllBackground)
                    .fillMaxSize(),
                contentAlignment = Alignment.TopStart
            ) {
                Column(
                    modifier = Modifier.background(PodcastTheme.colors.viewAllBackground),
                    verticalArrangement = Arrangement.Top,
                    horizontalAlignment = Alignment.Start
                ) {
                    // An empty Spacer with 20dp top padding takes up 20dp of height, giving a gap
                    // above either layout.
                    Spacer(
                        modifier = Modifier.padding(top = 20.dp)
                    )
                    // Restarts whenever state.error changes, and the previous run is cancelled; it
                    // also runs once on first composition.
                    LaunchedEffect(state.error) {
                        observeError(state, snackbarHostState, context)
                    }
                    // The current layout goes in as shapeState, and the toggle icon reports that
                    // current value, not the next one; the onLayoutChange callback decides which
                    // layout comes next.
                    when (state.layoutType) {
                        GridLayoutType.HORIZONTAL -> {
                            HorizontalList(
                                shows = state.shows,
                                state.isLoading,
                                state.endedReached,
                                GridLayoutType.HORIZONTAL,
                                onShowSelected,
                                onPodcastSubscribedToggle,
                                onLayoutChange,
                                onShare,
                                onReachedEnd
                            )
                        }
                        GridLayoutType.VERTICAL -> {
                            VerticalList(
                                shows = state.shows,
                                state.isLoading,
                                state.endedReached,
                                GridLayoutType.VERTICAL,
                                onShowSelected,
                                onPodcastSubscribedToggle,
                                onLayoutChange,
                                onShare,
                                onReachedEnd
                            )
                        }
                    }
                }
            }
        }
    )
}

/**
 * A full-width, 48dp-tall row with a centred spinner. It is used both as a footer under loaded
 * shows and as a placeholder when there are none yet.
 */
@Composable
fun LoadingShows() {
    Box(
        modifier = Modifier
            .fillMaxWidth()
            .height(48.dp),
        contentAlignment = Alignment.Center
    ) {
        CircularProgressIndicator(color = PodcastTheme.colors.progressIndicator)
    }
}
/**
 * Indices in this LazyColumn are: the toggle header at 0, shows at 1..n and the footer at n+1.
 */
@Composable
fun HorizontalList(
    shows: List<PodcastShowModel>,
    isLoading: Boolean,
    endReached: Boolean,
    shapeState: GridLayoutType,
    onShowSelected: (PodcastShowModel) -> Unit,
    onPodcastSubscribedToggle: (PodcastShowModel) -> Unit,
    onLayoutChange: (layout: GridLayoutType) -> Unit,
    onShare: (PodcastShowModel) -> Unit,
    onReachedEnd: () -> Unit
) {
    // The key joins the id and the subscription flag, e.g. id "111" unsubscribed gives
    // "111_false". Toggling a subscription changes the key, so Compose treats the row as a new
    // item and drops its remembered state. Keys must be unique across the list, so no two shows
    // may share both id and flag.
    val showKey: (PodcastShowModel) -> (String) = { show -> show.id+"_"+show.isUserSubscribed}
    val lazyListState = rememberLazyListState()
    // Lets the scroll collector, which starts only once per list state, read the latest endReached
    // without being restarted.
    val currentEndReached = rememberUpdatedState(endReached)
    // This scope lives as long as this composable stays in the composition, not as long as a
    // single effect run.
    val scope = rememberCoroutineScope()
    LazyColumn(state = lazyListState) {
        item {
            Box(modifier = Modifier.fillMaxWidth(), contentAlignment = Alignment.CenterEnd) {
                PodcastAppIcon(
                    PodcastIcons.MenuGrid,
                    modifier = Modifier
                        .padding(end = 16.dp, bottom = 10.dp)
                        .clickable {
                            // Reports the current layout; see the note above the when in the
                            // container.
                            onLayoutChange(shapeState)
                        }
                        .size(19.dp),
                    PodcastTheme.colors.layoutToggle
                )
            }
        }
        // Items are keyed, so scroll position follows a show across inserts, not a raw index.
        items(count = shows.count(),key = { index -> showKey(shows[index]) }) { index ->
            HorizontalListItemContent(
                index = index,
                items = shows,
                shapeState = shapeState,
                onPodcastSubscribedToggle = onPodcastSubscribedToggle,
                onShowSelected = onShowSelected,
                onShare = onShare
            )
        }
        // This footer item exists even when it draws nothing, so it is always the last index the
        // end-of-list check compares against. For example, 10 shows give totalItemsCount 12, and
        // the check needs index 11 (this footer) to be visible.
        item {
            if (isLoading && shows.isNotEmpty()) {
                LoadingShows()
            }
        }
    }
    // With no shows yet, the spinner is placed after the list in the enclosing Column and fills
    // the remaining space.
    if (isLoading && shows.isEmpty()){
        Box(modifier = Modifier.fillMaxSize().padding(vertical = 8.dp), contentAlignment = Alignment.Center){
            LoadingShows()
        }
    }
    // Restarts whenever isLoading changes. A load that starts with no shows scrolls the list back
    // to the top; page loads keep the position.
    LaunchedEffect(isLoading){
        if (isLoading && shows.isEmpty()){
            // Launched in the remembered scope rather than run in the effect itself, so a later
            // change of isLoading cancels the effect but not a scroll already under way.
            scope.launch {
                scrollListToTop(lazyListState)
            }
        }
    }
    // Keyed on the list state, so collection lasts as long as the list does. snapshotFlow emits
    // only when isScrollInProgress changes value, so the check runs once as each scroll starts and
    // once as it stops. isLoading is not checked, so onReachedEnd may be called again while a page
    // is still loading.
    LaunchedEffect(key1 = lazyListState) {
        snapshotFlow {
            lazyListState.isScrollInProgress
        }
            // only when scrolling stopped on the last item and more shows can be loaded
            .filter { isScrolling ->
                !isScrolling && !currentEndReached.value &&
                    lazyListState.layoutInfo.visibleItemsInfo.lastOrNull()?.index ==
                    lazyListState.layoutInfo.totalItemsCount - 1
            }
            .collect { onReachedEnd() }
    }
}

/**
 * Grid cells are: viewAllGridHeader at 0 and the toggle at 1, each one cell wide so they share the
 * first row, then shows at 2..n+1. The loading rows are outside the grid.
 */
@Composable
fun VerticalList(
    shows: List<PodcastShowModel>,
    isLoading: Boolean,
    endReached: Boolean,
    shapeState: GridLayoutType,
    onShowSelected: (PodcastShowModel) -> Unit,
    onPodcastSubscribedToggle: (PodcastShowModel) -> Unit,
    onLayoutChange: (layout: GridLayoutType) -> Unit,
    onShare: (PodcastShowModel) -> Unit,
    onReachedEnd: () -> Unit
) {
    // Despite its name, this is a grid state; it drives the grid, the scroll-to-top and the
    // end-of-list check.
    val lazyListState = rememberLazyGridState()
    // Read by the long-lived collector below, for the same reason as in HorizontalList.
    val currentEndReached = rememberUpdatedState(endReached)
    val scope = rememberCoroutineScope()
    Column(modifier = Modifier
        .fillMaxSize(),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start){
        // weight(1f) gives the grid only the height the Column has left after the spinner rows are
        // measured, so the spinners below stay on screen.
        Box(modifier = Modifier.weight(1f), contentAlignment = Alignment.TopStart) {
            LazyVerticalGrid(
                columns = GridCells.Fixed(2),
                modifier = Modifier.fillMaxSize(),
                state = lazyListState,
                horizontalArrangement = Arrangement.Start
            ) {
                item {
                    viewAllGridHeader()
                }
                item {
                    Box(modifier = Modifier.fillMaxWidth(), contentAlignment = Alignment.CenterEnd) {
                        PodcastAppIcon(
                            PodcastIcons.MenuList,
                            modifier = Modifier
                                .padding(end = 18.dp, bottom = 10.dp)
                                .clickable {
                                    onLayoutChange(shapeState)
                                }
                                .size(21.dp),
                            PodcastTheme.colors.layoutToggle
                        )
                    }
                }
                // The key uses the same id-and-flag formula as showKey in HorizontalList, so the
                // uniqueness rule is the same.
                itemsIndexed(
                    items = shows,
                    key = { _, show ->  show.id+"_"+show.isUserSubscribed})
                { index: Int, _: PodcastShowModel ->
                    VerticalListItemContent(
                        items = shows,
                        shapeState = shapeState,
                        onPodcastSubscribedToggle = onPodcastSubscribedToggle,
                        onShowSelected = onShowSelected,
                        onShare = onShare
                    )(this, index)
                }
            }
        }
        // When there are no shows, this spinner fills the height left below the grid.
        if (isLoading && shows.isEmpty()){
            Box(modifier = Modifier.fillMaxSize().padding(vertical = 8.dp), contentAlignment = Alignment.Center){
                LoadingShows()
            }
        }
        // When shows are already present, a padded row under the grid signals that the next page
        // is loading.
        if (isLoading && shows.isNotEmpty()) {
            Box(modifier = Modifier.fillMaxWidth().padding(vertical = 8.dp), contentAlignment = Alignment.Center) {
                LoadingShows()
            }
        }
    }
    // As in HorizontalList, a load that starts with no shows scrolls the grid to the top.
    LaunchedEffect(isLoading){
        // Uses the remembered scope for the same reason as in HorizontalList.
        if (isLoading && shows.isEmpty()){
            scope.launch {
                scrollGridToTop(lazyListState)
            }
        }
    }
    // There is no footer cell here, so totalItemsCount - 1 is the last show. For example, 6 shows
    // give 8 items and the check needs index 7. With no shows, the count is 2 and the toggle at
    // index 1 satisfies the check.
    LaunchedEffect(key1 = lazyListState) {
        snapshotFlow {
            lazyListState.isScrollInProgress
        }
            // only when scrolling stopped on the last item and more shows can be loaded
            .filter { isScrolling ->
                !isScrolling && !currentEndReached.value &&
                    lazyListState.layoutInfo.visibleItemsInfo.lastOrNull()?.index ==
                    lazyListState.layoutInfo.totalItemsCount - 1
            }
            .collect { onReachedEnd() }
    }
}
/**
 * Preview of the container with six sample shows and no-op callbacks; ScreenState fields other
 * than shows keep their defaults.
 */
@Preview
@Composable
fun PodcastViewAllShowsContainerPreview() {
    val list = listOf(
        PodcastShowModel(
            "machine",
            "The Curbsiders Internal Medicine Podcast",
            "https://feeds.podcast.example/show/rss",
            "Join Sample Network editor-in-chief Alex Example, MD, and master storyteller and clinician Sam Sample, MD, as they interview experts on the hottest topics in healthcare ranging from COVID-19 to social determinants of health to bringing humanity back to medicine.",
            "The Curbsiders Internal Medicine Podcast",
            "https://static.podcast.example/assets/show_cover.jpg"
        ),
        PodcastShowModel(
            "111",
            "Medicine and the Machine",
            "https://feeds.podcast.example/show/rss",
            "Join Sample Network editor-in-chief Alex Example, MD, and master storyteller and clinician Sam Sample, MD, as they interview experts on the hottest topics in healthcare ranging from COVID-19 to social determinants of health to bringing humanity back to medicine.",
            "Sample Network",
            "https://static.podcast.example/assets/show_cover.jpg"
        ),
        PodcastShowModel(
            "111",
            "Medicine and the Machine",
            "https://feeds.podcast.example/show/rss",
            "Join Sample Network editor-in-chief Alex Example, MD, and master storyteller and clinician Sam Sample, MD, as they interview experts on the hottest topics in healthcare ranging from COVID-19 to social determinants of health to bringing humanity back to medicine.",
            "Sample Network",
            "https://static.podcast.example/assets/show_cover.jpg"
        ),
        PodcastShowModel(
            "111",
            "Medicine and the Machine",
            "https://feeds.podcast.example/show/rss",
            "Join Sample Network editor-in-chief Alex Example, MD, and master storyteller and clinician Sam Sample, MD, as they interview experts on the hottest topics in healthcare ranging from COVID-19 to social determinants of health to bringing humanity back to medicine.",
            "Sample Network",
            "https://static.podcast.example/assets/show_cover.jpg"
        ),
        PodcastShowModel(
            "111",
            "Medicine and the Machine",
            "https://feeds.podcast.example/show/rss",
            "Join Sample Network editor-in-chief Alex Example, MD, and master storyteller and clinician Sam Sample, MD, as they interview experts on the hottest topics in healthcare ranging from COVID-19 to social determinants of health to bringing humanity back to medicine.",
            "Sample Network",
            "https://static.podcast.example/assets/show_cover.jpg"
        ),
        PodcastShowModel(
            "111",
            "Medicine and the Machine",
            "https://feeds.podcast.example/show/rss",
            "Join Sample Network editor-in-chief Alex Example, MD, and master storyteller and clinician Sam Sample, MD, as they interview experts on the hottest topics in healthcare ranging from COVID-19 to social determinants of health to bringing humanity back to medicine.",
            "Sample Network",
            "https://static.podcast.example/assets/show_cover.jpg"
        )
    )
    // The screen reads PodcastTheme.colors throughout, so the preview renders it inside
    // PodcastTheme.
    PodcastTheme {
        val state = ScreenState(shows = list)
        PodcastViewAllShowsContainer (
            state = state,
            onShowSelected = { },
            onLayoutChange = {},
            onPodcastSubscribedToggle = {},
            onShare = {},
            onReachedEnd = {},
            onRemoveError = {}
        )
    }
}
