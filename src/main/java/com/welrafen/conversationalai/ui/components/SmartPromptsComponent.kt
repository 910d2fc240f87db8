/*
 * Shows an animated, tappable list of suggested prompts for one section and tab, driven by a view
 * model state flow. SmartPromptsComponent picks the light or dark colour set, gets and collects
 * the flow for the section and tab pair, and passes the last visible prompt list into
 * SmartPromptsContent inside AnimatedVisibility. SmartPromptsContent lays the prompts out in a
 * column and gives each row a 1-based index. Each row forwards taps to onPromptClick. The previews
 * call SmartPromptsContent directly with fixed lists.
 */
package com.welrafen.conversationalai.ui.components

import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.expandVertically
import androidx.compose.animation.shrinkVertically
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.Image
import androidx.compose.foundation.isSystemInDarkTheme
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import com.welrafen.conversationalai.R
import com.welrafen.conversationalai.data.DrugSection
import com.welrafen.conversationalai.data.DrugTab
import com.welrafen.conversationalai.ui.theme.LocalAiSearchColors
import com.welrafen.conversationalai.ui.theme.WBMDAISearchTheme
import com.welrafen.conversationalai.ui.theme.aiSearchColors
import com.welrafen.conversationalai.ui.theme.defaultAiSearchDarkColors
import com.welrafen.conversationalai.ui.theme.defaultAiSearchLightColors
import com.welrafen.conversationalai.viewmodel.SmartPromptsUiState
import com.welrafen.conversationalai.viewmodel.SmartPromptsViewModel

/**
 * The list shows only when the state is Visible and isContentAvailable is true; if either turns
 * false, the list shrinks away while still drawing the last prompts. The caller's modifier goes on
 * the inner column, not on the animated container.
 */
@Composable
fun SmartPromptsComponent(
    modifier: Modifier = Modifier,
    viewModel: SmartPromptsViewModel,
    section: DrugSection,
    tab: DrugTab,
    onPromptClick: (prompt: String, index: Int) -> Unit,
    isContentAvailable: Boolean = true,
) {
    // Pick the colour set for the current system theme and provide it to the
    // content below through `LocalAiSearchColors`.
    val darkTheme = isSystemInDarkTheme()
    // Keyed on darkTheme, so changing the system theme picks the other colour set again; otherwise
    // the same object is reused.
    val colors = remember(darkTheme) {
        if (darkTheme) defaultAiSearchDarkColors
        else defaultAiSearchLightColors
    }

    CompositionLocalProvider(LocalAiSearchColors provides colors) {
        // Keyed on section and tab, so getStateFor is called again only when that pair changes.
        // Without remember, every recomposition would get a new flow and restart collection.
        val flow = remember(section, tab) { viewModel.getStateFor(section, tab) }
        // Starting from Hidden means nothing is drawn until the flow emits Visible. Collection
        // pauses while the lifecycle is below STARTED.
        val state by flow.collectAsStateWithLifecycle(initialValue = SmartPromptsUiState.Hidden)

        // Hold the most recent visible prompts so the exit animation can render
        // their content while the container shrinks. While the state is not
        // Visible we stop touching `promptsState`, so the last-known value
        // sticks around for the duration of the transition.
        val promptsState = remember { mutableStateOf<List<String>>(emptyList()) }
        // Copying the delegated state into a local val lets the `is` check smart-cast it to
        // Visible.
        val current = state
        val contentVisible: Boolean
        if (current is SmartPromptsUiState.Visible) {
            // This is rewritten on every composition that sees Visible, so new prompts that arrive
            // while shown replace the old ones. Example: Visible(["A","B"]) followed by Hidden
            // keeps ["A","B"], and the shrink animation still draws both rows.
            promptsState.value = current.prompts
            // Visible with isContentAvailable false still updates the prompt list but keeps it
            // collapsed. When availability becomes true, the newest prompts expand in.
            contentVisible = isContentAvailable
        } else {
            contentVisible = false
            // promptsState is preserved (not cleared) during exit animations
        }

        // The enter and exit animations change only the height, so the surrounding layout grows
        // and shrinks along with the list.
        AnimatedVisibility(
            visible = contentVisible,
            enter = expandVertically(),
            exit = shrinkVertically(),
        ) {
            SmartPromptsContent(
                modifier = modifier,
                prompts = promptsState.value,
                onPromptClick = onPromptClick,
            )
        }
    }
}

/** Renders the prompt list; prompt indices passed to [onPromptClick] start at 1. */
@Composable
internal fun SmartPromptsContent(
    modifier: Modifier,
    prompts: List<String>,
    onPromptClick: (prompt: String, index: Int) -> Unit,
) {
    // The background is read from LocalAiSearchColors.current, so it follows whichever colour set
    // the nearest provider supplies. An empty list still draws a 32dp-tall padded strip.
    Column(
        modifier = modifier
            .fillMaxWidth()
            .background(LocalAiSearchColors.current.smartPromptsBackground)
            .padding(horizontal = 16.dp, vertical = 16.dp),
        verticalArrangement = Arrangement.spacedBy(8.dp),
        horizontalAlignment = Alignment.Start,
    ) {
        // Example: ["a","b","c"] produces rows with indices 1, 2 and 3, because index is 0-based.
        prompts.forEachIndexed { index, prompt ->
            SmartPromptRow(promptText = prompt, promptIndex = index + 1, onPromptClick = onPromptClick)
        }
    }
}

@Composable
private fun SmartPromptRow(
    promptText: String,
    promptIndex: Int,
    onPromptClick: (prompt: String, index: Int) -> Unit,
) {
    // The clickable spans the full row width, so a tap on the icon, the gap or the text reports
    // the same text and index.
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .clickable { onPromptClick(promptText, promptIndex) },
        verticalAlignment = Alignment.CenterVertically,
    ) {
        // A null contentDescription marks the icon as decorative, so accessibility services read
        // only the prompt text.
        Image(
            painter = painterResource(R.drawable.ic_ai_search),
            contentDescription = null,
            modifier = Modifier.size(16.dp),
        )
        Spacer(modifier = Modifier.size(8.dp))
        // The text colour comes from MaterialTheme.aiSearchColors.prompts, while the column
        // background comes from LocalAiSearchColors.
        Text(
            text = promptText,
            style = MaterialTheme.typography.bodyLarge,
            color = MaterialTheme.aiSearchColors.prompts,
            maxLines = 1,
            overflow = TextOverflow.Ellipsis,
            softWrap = false,
        )
    }
}

// ---------------------------------------------------------------------------
// Previews — light mode, dark mode, long prompts.
// They render SmartPromptsContent directly, without a view model.
// ---------------------------------------------------------------------------

@com.welrafen.conversationalai.ui.theme.WbmdAiSearchPreview
@Composable
private fun PreviewSmartPromptsLight() {
    WBMDAISearchTheme {
        SmartPromptsContent(
            modifier = Modifier,
            prompts = listOf(
                "How does this medication interact with alcohol?",
                "What are the most common side effects?",
                "Is this safe to take during pregnancy?",
            ),
            onPromptClick = { _, _ -> },
        )
    }
}

/**
 * Same prompts as the light preview; only darkMode differs, so the two can be compared side by
 * side.
 */
@com.welrafen.conversationalai.ui.theme.WbmdAiSearchPreview(darkMode = true)
@Composable
private fun PreviewSmartPromptsDark() {
    WBMDAISearchTheme {
        SmartPromptsContent(
            modifier = Modifier,
            prompts = listOf(
                "How does this medication interact with alcohol?",
                "What are the most common side effects?",
                "Is this safe to take during pregnancy?",
            ),
            onPromptClick = { _, _ -> },
        )
    }
}

@com.welrafen.conversationalai.ui.theme.WbmdAiSearchPreview
@Composable
private fun PreviewSmartPromptsLongText() {
    // Long prompts exercise the `maxLines = 1` + ellipsis truncation path.
    WBMDAISearchTheme {
        SmartPromptsContent(
            modifier = Modifier,
            prompts = listOf(
                "How does this medication interact with alcohol, certain herbal supplements, and over-the-counter antihistamines commonly taken for allergies?",
                "What are the most common side effects, both short-term and long-term, and which ones should prompt an immediate call to my doctor?",
                "Is this safe to take during pregnancy, and if not, what are the recommended alternatives discussed by current OB-GYN guidelines?",
            ),
            onPromptClick = { _, _ -> },
        )
    }
}
