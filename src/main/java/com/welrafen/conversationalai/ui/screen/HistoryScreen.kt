/*
 * Renders the chat-history screen: a title row, then a spinner, an error message, an empty state
 * or a paged thread list, chosen from the view model's ChatThreadsScreenState. HistoryScreen
 * collects that state and passes it to ThreadsContent. User actions go up to the caller as
 * HistoryScreenClickEvents, while list events such as FetchNextPage go straight to the view
 * model's processEvent. ThreadsList watches its scroll position and asks for the next page when
 * the last item is on screen. The delete and rename dialogs do not track whether they are shown;
 * whoever composes them decides that.
 */
package com.welrafen.conversationalai.ui.screen

import androidx.compose.foundation.isSystemInDarkTheme
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.Card
import androidx.compose.material3.CardDefaults
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.derivedStateOf
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.compose.ui.window.Dialog
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import androidx.lifecycle.viewmodel.compose.viewModel
import com.welrafen.conversationalai.R
import com.welrafen.conversationalai.analytics.SolraRenScreenState
import com.welrafen.conversationalai.analytics.ConversationalAIOmnitureAnalyticsDelegate
import com.welrafen.conversationalai.ui.components.AppBar
import com.welrafen.conversationalai.ui.navigation.AppBarClickEvents
import com.welrafen.conversationalai.ui.navigation.Screens
import com.welrafen.conversationalai.ui.theme.WBMDAISearchTheme
import com.welrafen.conversationalai.ui.theme.aiSearchColors
import com.welrafen.conversationalai.ui.utils.ComposableLifecycle
import com.welrafen.conversationalai.viewmodel.ChatThreadsViewModel
import com.welrafen.conversationalaicore.models.ChatThreadsUiComponent
import com.welrafen.conversationalaicore.threads.ChatThreadsScreenEvents
import com.welrafen.conversationalaicore.threads.ChatThreadsScreenState
import com.welrafen.conversationalaicore.utils.YearMonthKey

/**
 * Sample data used only by the previews: a flat list in which each Header entry is followed by the
 * ChatThreadsUiInfo rows grouped under it, giving three groups and seven rows without a view
 * model.
 */
private val previewMockThreads = listOf<ChatThreadsUiComponent>(
    ChatThreadsUiComponent.Header("h-1", "This Month", YearMonthKey(2026, 7), true),
    ChatThreadsUiComponent.ChatThreadsUiInfo("i-1", "conv-1", "What are the symptoms of afebrile pneumonia", 0L),
    ChatThreadsUiComponent.Header("h-2", "February 2026", YearMonthKey(2026, 2), false),
    ChatThreadsUiComponent.ChatThreadsUiInfo("i-2", "conv-2", "What are the treatment options for type 2 diabetes", 0L),
    ChatThreadsUiComponent.ChatThreadsUiInfo("i-3", "conv-3", "What are traditional risk factors for CVD?", 0L),
    ChatThreadsUiComponent.ChatThreadsUiInfo("i-4", "conv-4", "How does HDL cholesterol affect heart disease risk?", 0L),
    ChatThreadsUiComponent.Header("h-3", "January 2026", YearMonthKey(2026, 1), false),
    ChatThreadsUiComponent.ChatThreadsUiInfo("i-5", "conv-5", "What are the treatment options for type 2 diabetes", 0L),
    ChatThreadsUiComponent.ChatThreadsUiInfo("i-6", "conv-6", "What are traditional risk factors for CVD?", 0L),
    ChatThreadsUiComponent.ChatThreadsUiInfo("i-7", "conv-7", "How does HDL cholesterol affect heart disease risk?", 0L),
)

/**
 * Thread actions are not handled here: each is wrapped in a HistoryScreenClickEvents value and
 * given to threadsScreenClickEvents, so the caller decides what clicking, renaming, deleting or
 * going back does. The analytics delegate may be null.
 */
@Composable
internal fun HistoryScreen(
    chatThreadsViewModel: ChatThreadsViewModel = viewModel(),
    omnitureAnalyticsDelegate: ConversationalAIOmnitureAnalyticsDelegate? = null,
    threadsScreenClickEvents: (HistoryScreenClickEvents) -> Unit,
) {

    // collectAsStateWithLifecycle stops collecting while the lifecycle is below STARTED, so state
    // updates only recompose the screen while it is visible.
    val uiState by chatThreadsViewModel.uiState.collectAsStateWithLifecycle()
    // Holds the result of isSystemInDarkTheme(); it decides which state is reported on resume
    // below.
    val isLightTheme = isSystemInDarkTheme()

    // Only ON_CREATE and ON_RESUME are acted on; every other event falls into the empty else
    // branch.
    ComposableLifecycle { _, event ->
        when (event) {
            Lifecycle.Event.ON_CREATE -> {
                chatThreadsViewModel.initializeDelegates(omnitureAnalyticsDelegate = omnitureAnalyticsDelegate)
            }
            Lifecycle.Event.ON_RESUME -> {
                // Reports DARK when isSystemInDarkTheme() returned true and LIGHT otherwise, once
                // per resume.
                chatThreadsViewModel.sendSolraRenEvent(
                    if (isLightTheme) SolraRenScreenState.DARK else SolraRenScreenState.LIGHT
                )
            }
            else -> {
            }
        }
    }

    // innerPadding from the Scaffold is applied to ThreadsContent, so the title row is not drawn
    // under the AppBar. Only OnBackButtonClicked from the AppBar is forwarded; the else branch
    // drops every other AppBar event.
    Scaffold(
        topBar = {
            AppBar(
                screens = Screens.HistoryScreen,
                title = "",
                appBarClickEvents = { event ->
                    when (event) {
                        is AppBarClickEvents.OnBackButtonClicked -> threadsScreenClickEvents.invoke(HistoryScreenClickEvents.OnBackButtonClicked)
                        else -> {}
                    }
                }
            )
        }
    ) { innerPadding ->
        ThreadsContent(
            modifier = Modifier.padding(innerPadding),
            uiState = uiState,
            onEvent = chatThreadsViewModel::processEvent,
            onThreadClicked = { threadsScreenClickEvents.invoke(HistoryScreenClickEvents.OnThreadClicked(it)) },
            onStartNewConversation = {
                threadsScreenClickEvents.invoke(HistoryScreenClickEvents.OnStartNewConversationClicked)
            },
            onThreadRenameRequested = {
                threadsScreenClickEvents.invoke(HistoryScreenClickEvents.OnThreadRenameRequested(it))
            },
            onRenameConfirmed = {
                threadsScreenClickEvents.invoke(HistoryScreenClickEvents.OnRenameConfirmed(it))
            },
            onThreadDeleteConfirmed = {
                threadsScreenClickEvents.invoke(HistoryScreenClickEvents.OnThreadDeleteConfirmed(it))
            }
        )
    }
}

/**
 * The rename, delete and new-conversation callbacks default to no-ops so that previews can leave
 * them out.
 */
@Composable
private fun ThreadsContent(
    modifier: Modifier = Modifier,
    uiState: ChatThreadsScreenState,
    onEvent: (ChatThreadsScreenEvents) -> Unit,
    onThreadClicked: (threadId: String) -> Unit,
    onStartNewConversation: () -> Unit = {},
    onThreadRenameRequested: (threadId: String) -> Unit = {},
    onRenameConfirmed: (newTitle: String) -> Unit = {},
    onThreadDeleteConfirmed: (threadId: String) -> Unit = {}
) {
    Column(modifier = modifier.fillMaxSize()) {

        Row(
            modifier = Modifier
                .fillMaxWidth()
                .padding(start = 16.dp, top = 24.dp, end = 16.dp, bottom = 16.dp),
            verticalAlignment = Alignment.CenterVertically
        ) {
            Icon(
                painter = painterResource(id = R.drawable.ic_history),
                contentDescription = null,
                modifier = Modifier.size(24.dp),
                tint = MaterialTheme.aiSearchColors.primaryText
            )
            Spacer(modifier = Modifier.width(8.dp))
            Text(
                text = stringResource(id = R.string.ai_history_title),
                style = TextStyle(
                    color = MaterialTheme.aiSearchColors.primaryText,
                    fontFamily = MaterialTheme.typography.bodyLarge.fontFamily,
                    fontWeight = FontWeight.Bold,
                    fontSize = 18.sp,
                    lineHeight = 24.sp
                )
            )
        }

        Box(modifier = Modifier.fillMaxSize()) {
            // Branch order matters. The first three cases apply only while threads is empty, so
            // once any thread is loaded, the list stays on screen during loading or after an
            // error. Example: isLoading = true with 12 threads reaches else and shows the list
            // with isLoadingMore = true, not a full-screen spinner.
            when {
                uiState.isLoading && uiState.threads.isEmpty() -> {
                    CircularProgressIndicator(
                        modifier = Modifier.align(Alignment.Center),
                        color = MaterialTheme.aiSearchColors.prompts,
                        strokeWidth = 2.dp
                    )
                }
                // The spinner branch comes first, so an error with an empty list appears only
                // after isLoading becomes false.
                uiState.error != null && uiState.threads.isEmpty() -> {
                    ThreadsErrorState(
                        modifier = Modifier.fillMaxSize()
                    )
                }
                // Not loading, no error and nothing loaded: the empty state offers a new
                // conversation.
                uiState.threads.isEmpty() -> {
                    ThreadsEmptyState(
                        modifier = Modifier.fillMaxSize(),
                        onStartNewConversation = onStartNewConversation
                    )
                }
                else -> {
                    // threads is non-empty here, so any loading in progress is treated as loading
                    // a further page.
                    ThreadsList(
                        threads = uiState.threads,
                        isLoadingMore = uiState.isLoading,
                        hasMore = uiState.hasMore,
                        onEvent = onEvent,
                        onThreadClicked = onThreadClicked,
                        onThreadRenameRequested = onThreadRenameRequested,
                        onRenameConfirmed = onRenameConfirmed,
                        onThreadDeleteConfirmed = onThreadDeleteConfirmed
                    )
                }
            }
        }
    }
}

/**
 * Shows the thread list and drives paging. The LaunchedEffect below is keyed on reachedBottom,
 * isLoadingMore and hasMore, so the request condition is checked again whenever any of the three
 * changes.
 */
@Composable
private fun ThreadsList(
    threads: List<ChatThreadsUiComponent>,
    isLoadingMore: Boolean,
    hasMore: Boolean,
    onEvent: (ChatThreadsScreenEvents) -> Unit,
    onThreadClicked: (threadId: String) -> Unit,
    onThreadRenameRequested: (threadId: String) -> Unit = {},
    onRenameConfirmed: (newTitle: String) -> Unit = {},
    onThreadDeleteConfirmed: (threadId: String) -> Unit = {}
) {


    val listState = rememberLazyListState()
    // derivedStateOf is recomputed as layout changes, but readers are only notified when the
    // Boolean flips. The effect below therefore restarts when the bottom is reached, not on every
    // scroll frame.
    val reachedBottom by remember {
        derivedStateOf {
            val lastVisible = listState.layoutInfo.visibleItemsInfo.lastOrNull()
            // Example: 8 threads plus the trailing item added when hasMore is true give
            // totalItemsCount 9, so the flag becomes true once index 8 is laid out. If nothing is
            // laid out, lastOrNull returns null and the flag stays false.
            lastVisible != null && lastVisible.index >= listState.layoutInfo.totalItemsCount - 1
        }
    }

    // Requests the next page once the last item is visible
    LaunchedEffect(reachedBottom, isLoadingMore, hasMore) {
        // Skips the request while a page is in flight or after the last page, and checks again
        // when loading ends or hasMore changes.
        if (reachedBottom && hasMore && !isLoadingMore) {
            // In HistoryScreen, onEvent is bound to the view model's processEvent.
            onEvent(
                ChatThreadsScreenEvents.FetchNextPage
            )
        }
    }

    LazyColumn(
        modifier = Modifier
            .fillMaxSize(),
            state = listState,
            contentPadding = PaddingValues(top = 20.dp, bottom = 24.dp),
    )
    {
        // Items are addressed by index into threads and no key is given, so each item's identity
        // follows its position in the list.
        items(threads.size) {
            // ThreadsListItemContent returns a function, which is then called with this
            // LazyItemScope and the item's index.
            ThreadsListItemContent(threads, onThreadClicked, onEvent, onRenameConfirmed, onThreadDeleteConfirmed, onThreadRenameRequested)(this, it)
        }
        // One trailing item is added while a page is loading or more pages exist. It counts in
        // totalItemsCount, so reachedBottom needs that item on screen, not just the last thread.
        // With hasMore false and nothing loading, the list has exactly threads.size items.
        if (isLoadingMore || hasMore) {
            item {
            }
        }
    }
}

/**
 * The dialog does not track whether it is shown; it stays up as long as the caller composes it, so
 * the caller has to stop showing it after onConfirm or onDismiss. A back press or a tap outside
 * calls onDismiss through onDismissRequest.
 */
@Composable
internal fun DeleteThreadDialog(
    onConfirm: () -> Unit,
    onDismiss: () -> Unit,
) {
    Dialog(onDismissRequest = onDismiss) {
        Card(
            modifier = Modifier
                .fillMaxWidth()
                .padding(16.dp),
            shape = RoundedCornerShape(16.dp),
            colors = CardDefaults.cardColors(
                containerColor = MaterialTheme.aiSearchColors.historyScreenColors.dialogCardBackground
            )
        ) {
            Column(
                modifier = Modifier.padding(24.dp)
            ) {
                Text(
                    text = stringResource(id = R.string.ai_history_delete_dialog_title),
                    fontWeight = FontWeight.SemiBold,
                    style = MaterialTheme.typography.titleLarge
                )
                Spacer(modifier = Modifier.height(12.dp))
                Text(
                    text = stringResource(id = R.string.ai_history_delete_dialog_body),
                    color = MaterialTheme.aiSearchColors.secondaryText,
                    style = MaterialTheme.typography.bodyMedium
                )
                Spacer(modifier = Modifier.height(24.dp))
                Row(
                    modifier = Modifier.fillMaxWidth(),
                    horizontalArrangement = Arrangement.End,
                    verticalAlignment = Alignment.Top
                ) {
                    // Cancel uses the same onDismiss as a back press or an outside tap; only the
                    // Delete button calls onConfirm.
                    TextButton(onClick = onDismiss) { Text("Cancel") }
                    Spacer(Modifier.width(8.dp))
                    Button(
                        onClick = onConfirm,
                        colors = ButtonDefaults.buttonColors(
                            containerColor = MaterialTheme.aiSearchColors.historyScreenColors.errorColor
                        )
                    ) { Text("Delete") }
                }
            }
        }
    }
}

/**
 * currentName only sets the starting text of the field. The edited text reaches the caller through
 * onConfirm, and the caller decides whether the dialog stays shown.
 */
@Composable
internal fun RenameThreadDialog(
    currentName: String,
    onConfirm: (newName: String) -> Unit,
    onDismiss: () -> Unit,
) {
    // remember has no key, so a change to currentName while the dialog stays composed does not
    // reset the edited text; the field resets only when the dialog leaves composition and comes
    // back.
    var name by remember { mutableStateOf(currentName) }
    Dialog(onDismissRequest = onDismiss) {
        Card(
            modifier = Modifier
                .fillMaxWidth()
                .padding(16.dp),
            shape = RoundedCornerShape(16.dp),
            colors = CardDefaults.cardColors(
                containerColor = MaterialTheme.aiSearchColors.historyScreenColors.dialogCardBackground
            )
        ) {
            Column(modifier = Modifier.padding(24.dp)) {
                Text(
                    text = stringResource(id = R.string.ai_history_rename_dialog_title),
                    fontWeight = FontWeight.SemiBold,
                    style = MaterialTheme.typography.titleLarge
                )
                Spacer(modifier = Modifier.height(16.dp))
                OutlinedTextField(
                    value = name,
                    onValueChange = { name = it },
                    modifier = Modifier.fillMaxWidth(),
                    label = { Text("Title") },
                    singleLine = true
                )
                Spacer(modifier = Modifier.height(24.dp))
                Row(
                    modifier = Modifier.fillMaxWidth(),
                    horizontalArrangement = Arrangement.End,
                    verticalAlignment = Alignment.Top
                ) {
                    TextButton(onClick = onDismiss) { Text("Cancel") }
                    Spacer(Modifier.width(8.dp))
                    // Save is disabled while the text is blank, such as "" or "   ". Once enabled,
                    // it passes the text untrimmed, so "  Flu  " arrives with its spaces.
                    Button(onClick = { onConfirm(name) }, enabled = name.isNotBlank()) { Text("Save") }
                }
            }
        }
    }
}
/**
 * Full-area message with no retry action; ThreadsContent shows it only when there is an error and
 * no thread is loaded.
 */
@Composable
private fun ThreadsErrorState(modifier: Modifier = Modifier) {
    // The Column sets its own align(Alignment.Center), which overrides the Box's TopStart
    // alignment for that child, so the message is centered.
    Box(modifier = modifier, contentAlignment = Alignment.TopStart) {
        Column(
            modifier = Modifier
                .align(Alignment.Center)
                .padding(24.dp),
            horizontalAlignment = Alignment.CenterHorizontally,
            verticalArrangement = Arrangement.Top
        ) {
            Icon(
                painter = painterResource(id = R.drawable.ic_conversational_ai_warning),
                contentDescription = null,
                modifier = Modifier
                    .size(16.dp),
                tint = MaterialTheme.aiSearchColors.historyScreenColors.errorColor
            )
            Spacer(modifier = Modifier.height(16.dp))
            Text(
                text = "Something went wrong.\nPlease try again later.",
                color = MaterialTheme.aiSearchColors.historyScreenColors.errorColor,
                textAlign = TextAlign.Center,
                style = MaterialTheme.typography.bodyMedium
            )
        }
    }
}

/**
 * HistoryScreen turns onStartNewConversation into OnStartNewConversationClicked for its caller.
 */
@Composable
private fun ThreadsEmptyState(
    modifier: Modifier = Modifier,
    onStartNewConversation: () -> Unit = {}
) {
    Box(modifier = modifier, contentAlignment = Alignment.TopStart) {
        Column(
            modifier = Modifier
                .align(Alignment.Center)
                .padding(horizontal = 24.dp),
            horizontalAlignment = Alignment.CenterHorizontally,
            verticalArrangement = Arrangement.spacedBy(8.dp)
        ) {
            Text(
                text = "No previous conversations.",
                color = MaterialTheme.aiSearchColors.secondaryText,
                style = MaterialTheme.typography.bodyLarge
            )
            // RoundedCornerShape limits the corner radius to half the shorter side, so 999.dp
            // gives fully rounded ends.
            Button(
                onClick = onStartNewConversation,
                shape = RoundedCornerShape(999.dp),
                colors = ButtonDefaults.buttonColors(
                    containerColor = MaterialTheme.aiSearchColors.accent,
                    contentColor   = MaterialTheme.aiSearchColors.onAccent,
                ),
                contentPadding = PaddingValues(horizontal = 24.dp, vertical = 12.dp)
            ) {

            }
        }
    }
}

/**
 * Each preview wraps its content in WBMDAISearchTheme so that MaterialTheme.aiSearchColors
 * resolves as it does at runtime.
 */
@ThemePreviewSet
@Composable
private fun ThreadsErrorStatePreview() {
    WBMDAISearchTheme {
        ThreadsErrorState()
    }
}

@ThemePreviewSet
@Composable
private fun ThreadsEmptyStatePreview() {
    WBMDAISearchTheme {
        ThreadsEmptyState()
    }
}

/**
 * Calls ThreadsList directly with hasMore = true, which adds the trailing item; onEvent is a
 * no-op, so any FetchNextPage does nothing.
 */
@ThemePreviewSet
@Composable
private fun HistoryScreenWithThreadsPreview() {
    WBMDAISearchTheme {
        ThreadsList(
            threads = previewMockThreads,
            isLoadingMore = false,
            hasMore = true,
            onEvent = {},
            onThreadClicked = {}
        )
    }
}

/**
 * A bare CircularProgressIndicator with default styling, not the prompts color and 2dp stroke used
 * by the real loading branch.
 */
@ThemePreviewSet
@Composable
private fun HistoryScreenLoadingPreview() {
    WBMDAISearchTheme {
        CircularProgressIndicator()
    }
}

@ThemePreviewSet
@Composable
private fun HistoryScreenEmptyPreview() {
    WBMDAISearchTheme {
        ThreadsEmptyState()
    }
}

@ThemePreviewSet
@Composable
private fun HistoryScreenErrorPreview() {
    WBMDAISearchTheme {
        ThreadsErrorState()
    }
}


/**
 * Same data as the with-threads preview but with hasMore = false, so no trailing item is added and
 * the paging condition is never met.
 */
@ThemePreviewSet
@Composable
private fun HistoryKebabMenuOpenPreview() {
    WBMDAISearchTheme {
        ThreadsList(
            threads = previewMockThreads,
            isLoadingMore = false,
            hasMore = false,
            onEvent = {},
            onThreadClicked = {}
        )
    }
}
