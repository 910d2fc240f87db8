/*
 * Gives each app bar action a Compose icon from a drawable, all drawn through one private helper
 * with the theme's app bar tint so they look alike.
 */
package com.welrafen.conversationalai.ui.components

import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import com.welrafen.conversationalai.R
import com.welrafen.conversationalai.ui.theme.aiSearchColors

// The app bar's action and navigation icons.

@Composable
internal fun profileIcon() = AppBarIcon(R.drawable.ic_ai_search_profile, "Profile")

@Composable
internal fun backIcon() = AppBarIcon(R.drawable.ic_go_back, "Back")

@Composable
internal fun chatThreadsIcon() = AppBarIcon(R.drawable.ic_threads, "History")

/**
 * Only this description comes from string resources; the others are fixed English text.
 */
@Composable
internal fun newChatIcon() = AppBarIcon(R.drawable.ic_new_chat, stringResource(R.string.new_chat))

@Composable
internal fun downloadButton() = AppBarIcon(R.drawable.ic_download, "Download")

@Composable
private fun AppBarIcon(id: Int, description: String) {
    // The description is what accessibility services read, and the tint replaces the drawable's
    // own colors.
    Icon(
        painter = painterResource(id),
        contentDescription = description,
        tint = MaterialTheme.aiSearchColors.appbarColors.appbarIconTint,
    )
}
