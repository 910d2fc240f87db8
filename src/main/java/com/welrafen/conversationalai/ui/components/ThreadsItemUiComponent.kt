package com.welrafen.conversationalai.ui.components

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxScope
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import com.welrafen.conversationalai.R
import com.welrafen.conversationalai.ui.theme.WBMDAISearchTheme
import com.welrafen.conversationalai.ui.theme.aiSearchColors

/**
 * ThreadsItemUiComponent is a reusable composable for displaying a thread item
 * in threads UI as part of display threads.
 *
 * @param text      Text shown for the thread item
 * @param modifier  Modifier for styling and layout
 * @param onClick   Callback triggered when the item component is clicked
 * @param onOptionsClick Callback triggered when the item option icon button is clicked
 * @param dropdownContent A composable lambda for dropdown content UI
 */
@Composable
fun ThreadsItemUiComponent(
    text: String,
    modifier: Modifier = Modifier,
    onClick: () -> Unit = { },
    onOptionsClick: () -> Unit = { },
    dropdownContent: @Composable BoxScope.() -> Unit = { }
) {
    // Clickable comes before padding, so the 16dp horizontal padding is part of the tappable area.
    Row(
        modifier = modifier
            .fillMaxWidth()
            .clickable(onClick = { onClick() })
            .padding(horizontal = 16.dp),
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.CenterVertically
    ) {
        // Weight 1f gives the text whatever width is left after the options box is measured, so a
        // long title is cut to one line with an ellipsis instead of pushing the button off the
        // row.
        Text(
            text = text,
            modifier = Modifier.weight(1f),
            overflow = TextOverflow.Ellipsis,
            maxLines = 1,
            style = TextStyle(
                fontSize = 14.sp,
                lineHeight = 16.sp,
                fontFamily = MaterialTheme.typography.bodyLarge.fontFamily,
                fontWeight = FontWeight.Normal,
                color = MaterialTheme.aiSearchColors.historyScreenColors.threadItemText,
                letterSpacing = (-0.15).sp,
            )
        )

        // Wrap ellipsis icon and menu inside Box
        Box(contentAlignment = Alignment.TopStart) {
            // The button takes its own clicks, so tapping it calls onOptionsClick and not the
            // row's onClick.
            IconButton(
                onClick = onOptionsClick,
            ) {
                Icon(
                    painter = painterResource(R.drawable.ic_thread_options),
                    contentDescription = "Options",
                    tint = MaterialTheme.aiSearchColors.historyScreenColors.threadItemText,
                )
            }

            //Drop down per item
            dropdownContent()
        }
    }
}

@Preview(showSystemUi = true, showBackground = false)
@Composable
private fun Preview() {
    WBMDAISearchTheme {
        // No dropdownContent is passed, so the preview shows no menu.
        ThreadsItemUiComponent(
            text = "Chest pain during exercise",
            onClick = { },
            onOptionsClick = { }
        )
    }

}
