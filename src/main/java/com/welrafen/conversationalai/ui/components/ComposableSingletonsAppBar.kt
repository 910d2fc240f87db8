/*
 * Holds top-level composable lambda values that each draw one app-bar icon from a drawable
 * resource. Callers can pass them directly as icon slots. Every icon here takes its colour from
 * the theme's app-bar icon tint, so changing that theme colour recolours all of them together.
 * Only the profile and go-back icons set an explicit size; the rest use the default size of Icon.
 */
package com.welrafen.conversationalai.ui.components

import androidx.compose.foundation.layout.size
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.dp
import com.welrafen.conversationalai.R
import com.welrafen.conversationalai.ui.theme.aiSearchColors

/**
 * Sized to 20dp. The "Profile" string is the content description that accessibility services read.
 */
val profileIcon: @Composable () -> Unit = {
    Icon(
        painterResource(id = R.drawable.ic_ai_search_profile),
        "Profile",
        Modifier.size(20.dp),
        MaterialTheme.aiSearchColors.appbarColors.appbarIconTint
    )
}

/**
 * Drawn at 16dp, which is smaller than the profile icon.
 */
val goBackIcon: @Composable () -> Unit = {
    Icon(
        painterResource(id = R.drawable.ic_go_back),
        "Go Back",
        Modifier.size(16.dp),
        MaterialTheme.aiSearchColors.appbarColors.appbarIconTint
    )
}

/**
 * No modifier is given, so Icon applies its default size. Tint is passed by name because the
 * modifier argument is skipped.
 */
val threadsIcon: @Composable () -> Unit = {
    Icon(
        painterResource(id = R.drawable.ic_threads),
        "Threads",
        tint = MaterialTheme.aiSearchColors.appbarColors.appbarIconTint
    )
}

/**
 * Uses the same drawable, description and tint as threadsIcon, but is held as a separate value.
 */
val threadsIcon2: @Composable () -> Unit = {
    Icon(
        painterResource(id = R.drawable.ic_threads),
        "Threads",
        tint = MaterialTheme.aiSearchColors.appbarColors.appbarIconTint
    )
}

/**
 * Default size, tinted with the app-bar icon colour.
 */
val newChatIcon: @Composable () -> Unit = {
    Icon(
        painterResource(id = R.drawable.ic_new_chat),
        "New Chat",
        tint = MaterialTheme.aiSearchColors.appbarColors.appbarIconTint
    )
}

/**
 * Default size, tinted with the app-bar icon colour.
 */
val downloadIcon: @Composable () -> Unit = {
    Icon(
        painterResource(id = R.drawable.ic_download),
        "Download",
        tint = MaterialTheme.aiSearchColors.appbarColors.appbarIconTint
    )
}
