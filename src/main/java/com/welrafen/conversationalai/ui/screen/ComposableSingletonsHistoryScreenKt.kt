/*
 * Holds fixed composable lambdas for the thread history UI as properties of one object, so each
 * lambda instance is created once and then reused. They fall into groups: menu and dialog labels
 * read from string resources, a loading row for a lazy list, and four Scaffold setups. Each
 * Scaffold pairs an AppBar top bar with ThreadsContent, which is given a hand-built
 * ChatThreadsScreenState. The last group nests an open DropdownMenu with two fixed items inside a
 * ThreadsItemUiComponent for a sample thread title. Larger lambdas reference smaller ones by
 * property name, so renaming a property means updating each reference to it.
 */
package com.welrafen.conversationalai.ui.screen

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxScope
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.DropdownMenu
import androidx.compose.material3.DropdownMenuItem
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import com.welrafen.conversationalai.R
import com.welrafen.conversationalai.ui.components.AppBar
import com.welrafen.conversationalai.ui.components.ThreadsItemUiComponent
import com.welrafen.conversationalai.ui.navigation.Screens
import com.welrafen.conversationalai.ui.theme.aiSearchColors
import com.welrafen.conversationalaicore.threads.ChatThreadsScreenState

/**
 * Shared composable lambda instances used by the history screen.
 */
object `ComposableSingletons$HistoryScreenKt` {

    /**
     * Rename label with an explicit TextStyle of 16sp size and 24sp line height, with the font
     * family taken from bodyLarge. The same style is repeated in three other lambdas below, so
     * changing it here leaves those unchanged.
     */
    internal val `lambda$_1098218117`: @Composable () -> Unit = {
        Text(
            text = stringResource(R.string.ai_history_rename),
            style = TextStyle(
                color = MaterialTheme.aiSearchColors.primaryText,
                fontSize = 16.sp,
                fontWeight = FontWeight.Normal,
                fontFamily = MaterialTheme.typography.bodyLarge.fontFamily,
                lineHeight = 24.sp,
            ),
        )
    }

    /**
     * Delete label styled the same way as the rename label above.
     */
    internal val `lambda$115465188`: @Composable () -> Unit = {
        Text(
            text = stringResource(R.string.ai_history_delete),
            style = TextStyle(
                color = MaterialTheme.aiSearchColors.primaryText,
                fontSize = 16.sp,
                fontWeight = FontWeight.Normal,
                fontFamily = MaterialTheme.typography.bodyLarge.fontFamily,
                lineHeight = 24.sp,
            ),
        )
    }

    /**
     * The LazyItemScope receiver means this can only be used as the content of a lazy list item.
     * It fills the row width and centres a 32dp spinner with a 2dp stroke inside 16dp padding.
     */
    internal val `lambda$_279330195`: @Composable LazyItemScope.() -> Unit = {
        Box(
            modifier = Modifier.fillMaxWidth().padding(16.dp),
            contentAlignment = Alignment.Center,
        ) {
            CircularProgressIndicator(
                modifier = Modifier.size(32.dp),
                color = MaterialTheme.aiSearchColors.prompts,
                strokeWidth = 2.dp,
            )
        }
    }

    /**
     * Because these lambdas take a RowScope receiver, they can only be passed to slots that expect
     * RowScope content. This lambda and the next form a cancel and delete pair.
     */
    internal val `lambda$1350091772`: @Composable RowScope.() -> Unit = {
        Text(text = stringResource(R.string.ai_history_cancel))
    }

    internal val `lambda$_1607182545`: @Composable RowScope.() -> Unit = {
        Text(text = stringResource(R.string.ai_history_delete))
    }

    /**
     * Label lambda without a receiver, showing the rename dialog label resource.
     */
    internal val `lambda$_174907370`: @Composable () -> Unit = {
        Text(text = stringResource(R.string.ai_history_rename_dialog_label))
    }

    /**
     * Cancel and rename pair, built the same way as the cancel and delete pair above.
     */
    internal val `lambda$1502878127`: @Composable RowScope.() -> Unit = {
        Text(text = stringResource(R.string.ai_history_cancel))
    }

    internal val `lambda$_266791140`: @Composable RowScope.() -> Unit = {
        Text(text = stringResource(R.string.ai_history_rename))
    }

    /**
     * This text is a hard-coded literal rather than a string resource, so it is not localised.
     */
    internal val `lambda$_1518330749`: @Composable RowScope.() -> Unit = {
        Text(
            text = "Start a new conversation",
            fontWeight = FontWeight.SemiBold,
            style = MaterialTheme.typography.labelLarge,
        )
    }

    /**
     * Error and empty states both fill the whole available space.
     */
    internal val `lambda$657706485`: @Composable () -> Unit = {
        ThreadsErrorState(Modifier.fillMaxSize())
    }

    internal val `lambda$2097655610`: @Composable () -> Unit = {
        ThreadsEmptyState(Modifier.fillMaxSize())
    }

    /**
     * Top bar for the first Scaffold. It passes an empty string and a no-op trailing lambda.
     */
    internal val `lambda$1556846328`: @Composable () -> Unit = {
        AppBar(Screens.HistoryScreen, "") {}
    }

    /**
     * Scaffold passes its content padding as innerPadding. Applying it keeps ThreadsContent clear
     * of the top bar. This state has both flags false, no message and the previewMockThreads list.
     */
    internal val `lambda$_1796513139`: @Composable (PaddingValues) -> Unit = { innerPadding ->
        ThreadsContent(
            Modifier.padding(innerPadding),
            ChatThreadsScreenState(false, false, null, previewMockThreads),
            {},
            {},
        )
    }

    /**
     * The four Scaffold lambdas differ only in the ChatThreadsScreenState given to ThreadsContent.
     * Each one uses its own pair of top bar and content lambdas.
     */
    internal val `lambda$520865596`: @Composable () -> Unit = {
        Scaffold(
            topBar = `lambda$1556846328`,
            content = `lambda$_1796513139`,
        )
    }

    internal val `lambda$_1398928353`: @Composable () -> Unit = {
        AppBar(Screens.HistoryScreen, "") {}
    }

    /**
     * Same as above, but with the first flag true and an empty thread list.
     */
    internal val `lambda$1714743860`: @Composable (PaddingValues) -> Unit = { innerPadding ->
        ThreadsContent(
            Modifier.padding(innerPadding),
            ChatThreadsScreenState(true, false, null, emptyList()),
            {},
            {},
        )
    }

    internal val `lambda$_840368541`: @Composable () -> Unit = {
        Scaffold(
            topBar = `lambda$_1398928353`,
            content = `lambda$1714743860`,
        )
    }

    internal val `lambda$_2114490002`: @Composable () -> Unit = {
        AppBar(Screens.HistoryScreen, "") {}
    }

    /**
     * Both flags false, no message and an empty list.
     */
    internal val `lambda$_1838624573`: @Composable (PaddingValues) -> Unit = { innerPadding ->
        ThreadsContent(
            Modifier.padding(innerPadding),
            ChatThreadsScreenState(false, false, null, emptyList()),
            {},
            {},
        )
    }

    internal val `lambda$1126311090`: @Composable () -> Unit = {
        Scaffold(
            topBar = `lambda$_2114490002`,
            content = `lambda$_1838624573`,
        )
    }

    internal val `lambda$85707219`: @Composable () -> Unit = {
        AppBar(Screens.HistoryScreen, "") {}
    }

    /**
     * Both flags false with the message "Failed to load history" and an empty list. The message is
     * a literal, not a resource.
     */
    internal val `lambda$361572648`: @Composable (PaddingValues) -> Unit = { innerPadding ->
        ThreadsContent(
            Modifier.padding(innerPadding),
            ChatThreadsScreenState(false, false, "Failed to load history", emptyList()),
            {},
            {},
        )
    }

    internal val `lambda$_968458985`: @Composable () -> Unit = {
        Scaffold(
            topBar = `lambda$85707219`,
            content = `lambda$361572648`,
        )
    }

    /**
     * Literal-text copies of the rename and delete labels, styled the same as the resource-based
     * ones above.
     */
    internal val `lambda$_1629474309`: @Composable () -> Unit = {
        Text(
            text = "Rename",
            style = TextStyle(
                color = MaterialTheme.aiSearchColors.primaryText,
                fontSize = 16.sp,
                fontWeight = FontWeight.Normal,
                fontFamily = MaterialTheme.typography.bodyLarge.fontFamily,
                lineHeight = 24.sp,
            ),
        )
    }

    internal val `lambda$_1656443548`: @Composable () -> Unit = {
        Text(
            text = "Delete",
            style = TextStyle(
                color = MaterialTheme.aiSearchColors.primaryText,
                fontSize = 16.sp,
                fontWeight = FontWeight.Normal,
                fontFamily = MaterialTheme.typography.bodyLarge.fontFamily,
                lineHeight = 24.sp,
            ),
        )
    }

    /**
     * The ColumnScope receiver matches the DropdownMenu content slot. Both items are 56dp tall and
     * their clicks do nothing.
     */
    internal val `lambda$_94692405`: @Composable ColumnScope.() -> Unit = {
        DropdownMenuItem(
            text = `lambda$_1629474309`,
            onClick = {},
            modifier = Modifier.height(56.dp),
        )
        DropdownMenuItem(
            text = `lambda$_1656443548`,
            onClick = {},
            modifier = Modifier.height(56.dp),
        )
    }

    /**
     * expanded is the constant true and onDismissRequest does nothing, so the menu is shown open
     * whenever this is composed. It is 200dp wide with 4dp corners and uses the history menu
     * background colour.
     */
    internal val `lambda$1827995686`: @Composable BoxScope.() -> Unit = {
        DropdownMenu(
            expanded = true,
            onDismissRequest = {},
            modifier = Modifier.width(200.dp),
            shape = RoundedCornerShape(4.dp),
            containerColor = MaterialTheme.aiSearchColors.historyScreenColors.menuBackground,
            content = `lambda$_94692405`,
        )
    }

    internal val `lambda$_716189567`: @Composable () -> Unit = {
        Box(modifier = Modifier.fillMaxWidth().padding(horizontal = 0.dp)) {
            ThreadsItemUiComponent(
                "What are the symptoms of afebrile pneumonia",
                Modifier.padding(bottom = 16.dp),
            ) {
                // The BoxScope lambda is called with this as its receiver. That only compiles
                // because the trailing lambda of ThreadsItemUiComponent supplies a BoxScope
                // receiver.
                `lambda$1827995686`(this)
            }
        }
    }
}
