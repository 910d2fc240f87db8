/*
 * Shows the detail view for the topic the view model has selected, and draws nothing while no
 * topic is selected. The selected topic is collected as Compose state, so each new emission
 * recomposes the screen. The topic's colorEngine sets the background, and the topic goes to
 * AISearchTopicCard inside a column that scrolls vertically. Only onBack reaches the card, as its
 * close action. The click, like and copy handlers are null or empty.
 */
package com.raltelor.android.aitopicsfeed.view

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.defaultMinSize
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.raltelor.android.R

/**
 * The default onBack does nothing, so a caller that leaves it out gets a close action with no
 * effect.
 */
@Composable
fun AITopicDetailScreen(viewModel: AITopicsViewModel, onBack: () -> Unit = {}) {
    val selectedTopic by viewModel.selectedTopic.collectAsState()

    // Returning early emits no UI at all while selectedTopic is null; the screen appears on the
    // next non-null emission.
    val activeTopic = selectedTopic ?: return

    val colorEngine = activeTopic.colorEngine

    // Dark engines get a fixed opaque background, while light ones get their primary color at 6%
    // alpha, a faint tint over whatever lies behind the Box.
    val globalBg = if (colorEngine.isDark) {
        Color(0xFF10131D)
    } else {
        colorEngine.primary.copy(alpha = 0.06f)
    }

    // One scroll state shared by the card and the content below it
    val scrollState = rememberScrollState()

    // The outer Box paints the background across the whole screen, so it shows wherever the card
    // does not cover.
    Box(
        modifier = Modifier
            .fillMaxSize()
            .background(globalBg)
    ) {

        // The Column fills the screen as its viewport, and verticalScroll lets the card scroll
        // when it is taller than that area.
        Column(
            modifier = Modifier
                .fillMaxSize()
                .verticalScroll(scrollState) // Main Scroll
        ) {

            /* Main Card (Scrolling) */

            Box(
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(top = 8.dp)
                    .padding(horizontal = 16.dp)
            ) {

                // Main Scrolling Content
                AISearchTopicCard(
                    topic = activeTopic,
                    onCardClick = null,
                    onLikeClick = {},
                    onCopyClick = {},
                    onClose = onBack,
                    modifier = Modifier.fillMaxWidth()
                )
            }
        }
    }
}

