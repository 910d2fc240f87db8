/*
 * Holds composable lambda values for the icons of a bottom-sheet app bar. The threads and new-chat
 * icons match the app-bar file in drawable, description and tint. The close icon instead uses the
 * Material rounded Clear vector with no tint.
 */
package com.welrafen.conversationalai.ui.components

import androidx.compose.foundation.layout.size
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.rounded.Clear
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.dp
import com.welrafen.conversationalai.R
import com.welrafen.conversationalai.ui.theme.aiSearchColors

/**
 * No tint is passed, so the colour comes from Icon's default content colour rather than the
 * app-bar tint. Size is fixed at 24dp.
 */
val closeIcon: @Composable () -> Unit = {
    Icon(
        Icons.Rounded.Clear,
        "Close",
        Modifier.size(24.dp)
    )
}

/**
 * Same drawable and tint as threadsIcon.
 */
val bottomSheetThreadsIcon: @Composable () -> Unit = {
    Icon(
        painterResource(id = R.drawable.ic_threads),
        "Threads",
        tint = MaterialTheme.aiSearchColors.appbarColors.appbarIconTint
    )
}

/**
 * Same drawable and tint as newChatIcon.
 */
val bottomSheetNewChatIcon: @Composable () -> Unit = {
    Icon(
        painterResource(id = R.drawable.ic_new_chat),
        "New Chat",
        tint = MaterialTheme.aiSearchColors.appbarColors.appbarIconTint
    )
}
