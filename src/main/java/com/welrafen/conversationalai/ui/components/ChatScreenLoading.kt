/*
 * Shows a full-screen loading state: a Box filling all available space centers a single thin
 * circular spinner tinted with the theme's prompts color.
 */
package com.welrafen.conversationalai.ui.components

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.size
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import com.welrafen.conversationalai.ui.theme.aiSearchColors

@Composable
fun ChatScreenLoading() {
    Box(
        modifier = Modifier.fillMaxSize(),
        contentAlignment = Alignment.Center
    ) {
        // No progress value is passed, so the spinner is indeterminate; it is fixed at 40dp with a
        // 2dp stroke whatever the screen size.
        CircularProgressIndicator(
            modifier = Modifier.size(40.dp),
            color = MaterialTheme.aiSearchColors.prompts,
            strokeWidth = 2.dp
        )
    }
}
