/*
 * Draws the header of a bottom sheet: a rounded-top background, a small drag handle, a row with a
 * minimize button at one edge and thread-list and new-chat buttons at the other, a one-line
 * centered title, and a divider. Each button sends its own AppBarClickEvents value to the one
 * callback it is given. The composable holds no state of its own, so the caller decides what every
 * event does. The title sits in the same Box as the button row, so it is overlaid at the center
 * instead of taking space in the row.
 */
package com.welrafen.conversationalai.ui.components

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.ColorFilter
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import com.welrafen.conversationalai.R
import com.welrafen.conversationalai.ui.navigation.AppBarClickEvents
import com.welrafen.conversationalai.ui.theme.aiSearchColors

/**
 * The title is shown as passed in. Clicks never change anything here; they only call
 * appBarClickEvents.
 */
@Composable
internal fun BottomSheetAppBar(
    title: String,
    appBarClickEvents: (AppBarClickEvents) -> Unit
) {
    // Only the top corners are rounded, and wrapContentHeight lets the sheet's height follow the
    // handle, header and divider.
    Column(
        modifier = Modifier
            .background(
                MaterialTheme.aiSearchColors.screenBackground,
                RoundedCornerShape(topStart = 16.dp, topEnd = 16.dp)
            )
            .fillMaxWidth()
            .wrapContentHeight(),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.CenterHorizontally
    ) {

        // Drag handle of the bottom sheet
        Box(
            modifier = Modifier
                .padding(top = 8.dp)
                .size(width = 36.dp, height = 4.dp)
                .background(Color(0xFF3C3C43).copy(alpha = 0.3f), RoundedCornerShape(2.5.dp))
        )

        // The Box stacks its children. The Row fills the width first, then the Text is drawn over
        // it, centered on the full width whatever the buttons measure.
        Box(modifier = Modifier.padding(top = 16.dp, bottom = 8.dp)) {
            Row(
                modifier = Modifier.fillMaxWidth(),
                horizontalArrangement = Arrangement.Absolute.SpaceBetween,
                verticalAlignment = Alignment.CenterVertically
            ) {
                // Padding comes before size in the modifier chain, so the 8dp sits outside a 24dp
                // button, smaller than the default size the two buttons on the other side keep.
                IconButton(
                    onClick = {
                        appBarClickEvents(AppBarClickEvents.OnCloseModalButtonClicked)
                    },
                    modifier = Modifier
                        .padding(horizontal = 8.dp)
                        .size(24.dp)
                ) {

                    Image(
                        painter = painterResource(R.drawable.ic_minimize),
                        contentDescription = stringResource(R.string.minimize),
                        colorFilter = ColorFilter.tint(MaterialTheme.aiSearchColors.appbarColors.appbarIconTint)
                    )
                }
                Row(
                    modifier = Modifier.padding(horizontal = 8.dp),
                    horizontalArrangement = Arrangement.Start,
                    verticalAlignment = Alignment.Top
                ) {
                    IconButton(onClick = {
                        appBarClickEvents(AppBarClickEvents.OnChatThreadsButtonClicked)
                    }) {
                        Image(
                            painter = painterResource(R.drawable.ic_chat_thread),
                            contentDescription = stringResource(R.string.syc_sessions),
                            colorFilter = ColorFilter.tint(MaterialTheme.aiSearchColors.appbarColors.appbarIconTint)
                        )
                    }

                    IconButton(onClick = {
                        appBarClickEvents(AppBarClickEvents.OnNewChatButtonClicked)
                    }) {
                        Image(
                            painter = painterResource(R.drawable.ic_new_chat),
                            contentDescription = stringResource(R.string.new_chat),
                            colorFilter = ColorFilter.tint(MaterialTheme.aiSearchColors.appbarColors.appbarIconTint)
                        )
                    }
                }
            }
            // The Text is the later Box child, so it draws above the Row. A single line with
            // ellipsis cuts long titles short instead of wrapping them.
            Text(
                text = title,
                modifier = Modifier.align(Alignment.Center),
                overflow = TextOverflow.Ellipsis,
                maxLines = 1,
                style = MaterialTheme.typography.titleMedium.copy(
                    color = MaterialTheme.aiSearchColors.appbarColors.appbarTitle,
                    fontWeight = FontWeight.W600, textAlign = TextAlign.Center
                )
            )
        }
        // The divider closes the header and separates it from whatever the sheet shows below.
        HorizontalDivider()
    }
}

@Composable
private fun Preview() {
    // Renders the bar with a fixed title and a handler that ignores every event.
    BottomSheetAppBar(title = "Raltelor AI", appBarClickEvents = {})
}
