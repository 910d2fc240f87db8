/*
 * Shows a paged, vertically scrolling list of quiz cards and reports which page the user is
 * viewing. The public FFQListView gets its state from a Koin-provided QuizNativeViewModel, starts
 * pagination once, and passes the state and the next-page loader to the internal overload, which
 * draws the cards, the spinners and a trailing loader item. While the list is shown, each change
 * in the visible items is collected. Under the conditions below, the last visible item is recorded
 * in the file-level lastVisibleItemsList, and updateCurrentPage turns the first visible index into
 * a page number from those records. Each page change goes to onScroll with its direction, so page
 * numbers depend on what has been recorded and start again from 1 once that list is cleared.
 */
package wbmd.mobile.eed.ui.ffqList

import android.annotation.SuppressLint
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.LazyListItemInfo
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.material.CircularProgressIndicator
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.derivedStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.snapshotFlow
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import org.koin.compose.viewmodel.koinViewModel
import wbmd.mobile.eed.extensions.PhonePreview
import wbmd.mobile.eed.models.EEDScrollEvent
import wbmd.mobile.eed.models.FFQItem
import wbmd.mobile.eed.models.toEEDScrollDirection
import wbmd.mobile.eed.theme.nativeCard.FFQListTheme
import wbmd.mobile.eed.theme.nativeCard.QuizNativeTheme

@Composable
public fun FFQListView(
    openFFQItem: (FFQItem) -> Unit,
    onScroll: (EEDScrollEvent) -> Unit,
) {
    // The view model comes from Koin, and its state fields are read here and passed down
    // unchanged.
    val model = koinViewModel<QuizNativeViewModel>()
    val state = model.state

    // Keyed on Unit, so initPagination runs once when this view enters composition, not on every
    // recomposition.
    LaunchedEffect(Unit) {
        model.initPagination()
    }

    // Further pages are requested from inside the list: the trailing item calls loadNextQuizzes
    // through onReachedEnd.
    FFQListView(
        quizzes = state.quizzes,
        isLoading = state.isLoading,
        endedReached = state.endedReached,
        onReachedEnd = model::loadNextQuizzes,
        openFFQItem = openFFQItem,
        onScroll = onScroll
    )


}

@Composable
internal fun FFQListView(
    quizzes: List<FFQItem>,
    isLoading: Boolean,
    endedReached: Boolean,
    onReachedEnd: () -> Unit,
    openFFQItem: (FFQItem) -> Unit,
    onScroll: (EEDScrollEvent) -> Unit,
) {
    val listState = rememberLazyListState()
    // Starts at 1, which matches what updateCurrentPage returns when nothing is recorded.
    val page = remember { mutableStateOf(1) }
    // Starting at 0 means the first collected layout always differs from it: page 1 against 0
    // sends a downward event for page 1.
    val lastPage = remember { mutableStateOf(0) }
    // Wraps layoutInfo in derived state so the snapshotFlow below reads it again whenever the list
    // lays out again.
    val layoutInfo = remember { derivedStateOf { listState.layoutInfo } }
    val scope = rememberCoroutineScope()
    // Held only to give the direction of the next scroll event.
    val isScrollingUp = remember { mutableStateOf(false) }
    DisposableEffect(Unit) {
        // After this clear, updateCurrentPage returns 1 again until new positions are recorded.
        onDispose { lastVisibleItemsList.clear() }
    }
    Box(
        modifier = Modifier
            .background(FFQListTheme.colors.backgroundList)
    ) {
        LazyColumn(
            state = listState
        ) {
            // Items are addressed by position only, with no keys, and each card gets a 10dp gap
            // above it.
            items(quizzes.size) { index ->
                val item = quizzes[index]
                Spacer(Modifier.height(10.dp))
                FFQCardView(item, openFFQItem)
            }
            // The trailing item is always present, so the list has one more item than there are
            // quizzes. It shows the small spinner only while further pages load under existing
            // cards, and asks for the next page when it scrolls into view.
            item {
                if (isLoading && quizzes.isNotEmpty()) {
                    LoadingFFQItems()
                }
                // Keyed on the count, so if a page arrives while this item is still composed, the
                // effect restarts and asks for the next page again. With no quizzes yet, or with
                // the end reached, it does nothing.
                LaunchedEffect(quizzes.size) {
                    if (quizzes.isNotEmpty() && !endedReached) onReachedEnd()
                }
            }
        }

        // First load only: with no cards yet, the spinner is centred over the whole Box instead of
        // appearing as the trailing row.
        if (isLoading && quizzes.isEmpty())
            Box(
                modifier = Modifier
                    .fillMaxSize()
                    .padding(vertical = 8.dp),
                contentAlignment = Alignment.Center
            ) {
                LoadingFFQItems()
            }

        // The keys restart this effect each time scrolling starts or stops or the quizzes change,
        // so a new collector begins on every change of either.
        LaunchedEffect(listState.isScrollInProgress, quizzes) {
            // Emits each time the visible items change. The quizzes used inside are the ones the
            // effect was keyed on.
            snapshotFlow { layoutInfo.value.visibleItemsInfo }.collect { visibleItems ->
                if (quizzes.isNotEmpty()) {
                    val first = visibleItems.first()
                    val last = visibleItems.last()
                    // Record the last visible item when the list starts, continues a recorded page or reaches its end
                    if (first.index == 0 && lastVisibleItemsList.isEmpty() || (lastVisibleItemsList.isNotEmpty() && lastVisibleItemsList.last().index == visibleItems.first().index) || (quizzes.size - 1) == visibleItems.last().index) {
                        // Example: with nothing recorded and items 0 to 3 visible, index 3 is
                        // recorded. Scrolling until item 3 is first on screen, with 7 last, then
                        // records 7.
                        addLastVisibleItem(last)
                    }

                    // Recomputed on every emission, but only a change from lastPage produces an
                    // event.
                    page.value = updateCurrentPage(visibleItems)

                    if (lastPage.value != page.value) {
                        // A lower page number than the previous one counts as scrolling up.
                        isScrollingUp.value = page.value < lastPage.value
                        onScroll.invoke(
                            EEDScrollEvent(
                                isScrollingUp.value.toEEDScrollDirection,
                                page.value
                            )
                        )
                        // Stored so that the same page is not reported again until the first
                        // visible item moves into another range.
                        lastPage.value = page.value
                    }
                }
            }
        }
    }
}

/**
 * Sample items used only by the preview at the end of the file.
 */
internal val list = listOf(
    FFQItem(0,-1,"Fast Five Quiz: Idiopathic Hypersomnia Management Idiopathic Hypersomnia Management","Do you know current management recommendations for Alzheimer's disease? Test your knowledge with this short quiz.","2023-10-23T03:45:15","",-1),
    FFQItem(1,-1,"Fast Five Quiz: Idiopathic Hypersomnia Management","Are you familiar with the signs and symptoms of Alzheimer's disease? Test your knowledge with this quiz.","2023-10-23T03:45:15","",-1),
    FFQItem(2,-1,"Fast Five Quiz: Idiopathic Hypersomnia Management","Heart failure is a worldwide problem and affects more than 64 million individuals. Do you know key aspects of presentation, workup, and treatment? Test yourself with this quiz.","2023-10-23T03:45:15","",-1),
    FFQItem(3,-1,"Fast Five Quiz: Idiopathic Hypersomnia Management","How much do you know about mantle cell lymphoma? Test your knowledge with this quick quiz.","2023-10-23T03:45:15","",-1),
    FFQItem(4,-1,"Fast Five Quiz: Idiopathic Pulmonary Fibrosis Treatment","Early diagnosis of IPF and the initiation of treatment are essential to improve patient outcomes. Test your knowledge of the methods for treatment with this short quiz.","2023-10-23T03:45:15","",-1),
    FFQItem(5,-1,"Fast Five Quiz: Idiopathic Hypersomnia Management","How much do you know about adverse events associated with HIV treatment? Test your knowledge with this quick quiz.","2023-10-23T03:45:15","",-1),
    FFQItem(0,-1,"Fast Five Quiz: Idiopathic Hypersomnia Management Idiopathic Hypersomnia Management","Heart failure is a worldwide problem and affects more than 64 million individuals. Do you know key aspects of presentation, workup, and treatment? Test yourself with this quiz.","2023-10-23T03:45:15","",-1),
    FFQItem(1,-1,"Fast Five Quiz: Idiopathic Hypersomnia Management","TEarly diagnosis of IPF and the initiation of treatment are essential to improve patient outcomes. Test your knowledge of the methods for treatment with this short quiz.","2023-10-23T03:45:15","",-1)
)

/**
 * A full-width, 48dp-high row with a centred spinner, used both as the trailing row and as the
 * first-load indicator.
 */
@Composable
public fun LoadingFFQItems(
) {
    Box(
        modifier = Modifier
            .fillMaxWidth()
            .height(48.dp),
        contentAlignment = Alignment.Center
    ) {
        CircularProgressIndicator(
            color = FFQListTheme.colors.progressIndicator
        )
    }
}

/**
 * Renders the sample list with loading off and no-op callbacks, so reaching the end only invokes
 * an empty lambda.
 */
@PhonePreview
@Composable
fun FFQNativeViewPreview()=QuizNativeTheme{
    FFQListView(
        quizzes = list,
        isLoading = false,
        endedReached = false,
        onReachedEnd = {},
        openFFQItem = {},
        onScroll = {}
    )
}

/**
 * This is file-level state, so it is shared by every FFQListView and is cleared when one
 * leaves composition. The page numbers depend on everything recorded here.
 */
@SuppressLint("MutableCollectionMutableState")
internal var lastVisibleItemsList: MutableList<LastVisibleItemInfo> = mutableListOf()

/**
 * Keeps one record per item index; a second call for the same index leaves the first size and
 * offset in place.
 */
private fun addLastVisibleItem(item: LazyListItemInfo) {
    val found = lastVisibleItemsList.firstOrNull { it.index == item.index }
    if (found == null) lastVisibleItemsList.add(
        LastVisibleItemInfo(
            item.index,
            item.size,
            item.offset
        )
    )
}

// The page is the position of the recorded range that holds the first visible index
private fun updateCurrentPage(visibleItems: List<LazyListItemInfo>): Int {
    // With nothing recorded, every position is page 1.
    if (lastVisibleItemsList.isNotEmpty()) {
        val first = visibleItems.first()
        val lastVisibleItems = lastVisibleItemsList.map { it.index }
        // Each neighbouring pair of recorded indices forms a half-open range, and the range ending
        // at entry i is page i + 1. Example with 3, 7 and 11 recorded: first visible 5 lies in
        // 3..<7, giving page 2, and 8 gives page 3. First visible 0 is below every range and falls
        // through to page 1.
        for (i in 1..<lastVisibleItems.size) {
            // If the later index of a pair is not larger than the earlier one, the range is empty
            // and matches nothing.
            if (first.index in lastVisibleItems[i - 1]..<lastVisibleItems[i]) {
                return i + 1
            }
        }
        // At or past the last recorded index: with 3, 7 and 11 recorded, first visible 12 gives
        // page 4.
        if (first.index >= lastVisibleItems.last()) return lastVisibleItems.size + 1
    }

    return 1
}
