/*
 * Draws the app's top bar for a given screen: an optional one-line title, a navigation icon that
 * is either a profile or a back button, and action buttons chosen by screen type. No button acts
 * on its own; each reports its click by passing an AppBarClickEvents value to the single
 * caller-supplied callback. Click lambdas are remembered with the callback as key, so a new lambda
 * is built only when the callback changes.
 */
package com.welrafen.conversationalai.ui.components

import androidx.compose.foundation.layout.statusBarsPadding
import androidx.compose.material3.CenterAlignedTopAppBar
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.material3.TopAppBarDefaults
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.tooling.preview.Devices
import androidx.compose.ui.tooling.preview.Preview
import com.welrafen.conversationalai.ui.navigation.AppBarClickEvents
import com.welrafen.conversationalai.ui.navigation.Screens
import com.welrafen.conversationalai.ui.theme.aiSearchColors

/**
 * Compile-time switch; while it is false, the download action in the chat screen branch is never
 * composed.
 */
private const val SHOW_DOWNLOAD_BUTTON : Boolean = false

/**
 * Both flags default to false, so without opting in the title text is not drawn and a back button
 * is shown.
 */
@Composable
fun AppBar(
    screens : Screens,
    title : String,
    showProfileButton: Boolean = false,
    showTitle : Boolean = false,
    appBarClickEvents : (AppBarClickEvents) -> Unit,) {

    val appBarColors = MaterialTheme.aiSearchColors.appbarColors
    // Only the container colour comes from the app theme; the bar's other colours keep the medium
    // top bar defaults.
    val topAppBarColors = TopAppBarDefaults.mediumTopAppBarColors(
        containerColor = appBarColors.appbarBackground
    )

    // statusBarsPadding keeps the bar from drawing under the system status bar.
    CenterAlignedTopAppBar(
        modifier = Modifier.statusBarsPadding(),
        colors = topAppBarColors,
        title = {
            if(showTitle){
                // Ellipsis with maxLines 1 holds a long title to a single line, so it does not
                // push the icons aside.
                Text(
                    text = title,
                    style = MaterialTheme.typography.titleMedium.copy(
                        color = MaterialTheme.aiSearchColors.appbarColors.appbarTitle,
                        fontWeight = FontWeight.W600,
                    ),
                    overflow = TextOverflow.Ellipsis,
                    maxLines = 1
                )
            }
        },
        navigationIcon = {
            if(showProfileButton){
                IconButton(onClick = remember(appBarClickEvents) {
                    { appBarClickEvents(AppBarClickEvents.OnProfileButtonClicked) }
                }) {
                    profileIcon()
                }
            } else {
                // The back button is the fallback, so every screen shows exactly one navigation
                // icon.
                IconButton(onClick = remember(appBarClickEvents) {
                    { appBarClickEvents(AppBarClickEvents.OnBackButtonClicked) }
                }) {
                    backIcon()
                }
            }


        },
        actions = {
            when(screens) {
                is Screens.HistoryScreen -> {

                }
                is Screens.HomeScreen -> {
                    // The home screen gets only the chat threads action, while the history screen
                    // branch adds no actions at all.
                    IconButton(
                        onClick = remember(appBarClickEvents) {
                            { appBarClickEvents(AppBarClickEvents.OnChatThreadsButtonClicked) }
                        }
                    ) {
                        chatThreadsIcon()
                    }
                }
                is Screens.ChatScreen -> {
                    IconButton(
                        onClick = remember(appBarClickEvents) {
                            { appBarClickEvents(AppBarClickEvents.OnChatThreadsButtonClicked) }
                        }
                    ) {
                        chatThreadsIcon()
                    }
                    // On the chat screen, new chat is placed after chat threads in the actions
                    // row.
                    IconButton(
                        onClick = remember(appBarClickEvents) {
                            { appBarClickEvents(AppBarClickEvents.OnNewChatButtonClicked) }
                        }
                    ) {
                        newChatIcon()
                    }

                    if (SHOW_DOWNLOAD_BUTTON) {
                        IconButton(
                            onClick = remember(appBarClickEvents) {
                                { appBarClickEvents(AppBarClickEvents.OnDownloadButtonClicked) }
                            }
                        ) {
                            downloadButton()
                        }
                    }
                }
            }
        },
    )
}

@Preview(
    name = "Default",
    apiLevel = 33,
    widthDp = 360,
    heightDp = 740,
    showBackground = true,
    showSystemUi = true,
    device = Devices.PIXEL_2
)
@Composable
private fun PreviewAppBar() {
    // showTitle is left at its default, so this preview shows the back button and home actions
    // with no title text.
    AppBar(
        screens = Screens.HomeScreen,
        title = "Raltelor AI",
        showProfileButton = false,
        appBarClickEvents = {})
}
