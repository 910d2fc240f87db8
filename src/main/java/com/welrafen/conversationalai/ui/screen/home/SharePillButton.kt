/*
 * Draws a small round share button whose click reports an item's id, title and uri.
 * ShareIconButton takes the pill colors from the theme's home-screen colors and wraps onShare in a
 * remembered no-argument callback. It then passes both to SharePillButton, which only draws the
 * pill and forwards clicks. The previews render each composable inside the app theme.
 */
package com.welrafen.conversationalai.ui.screen.home

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import com.welrafen.conversationalai.R
import com.welrafen.conversationalai.ui.theme.WBMDAISearchTheme
import com.welrafen.conversationalai.ui.theme.aiSearchColors

/**
 * Clip comes before background and clickable, so both the fill and the touch ripple follow the
 * rounded shape. A 60dp corner radius on a 32dp box is more than half the side, so the pill draws
 * as a full circle.
 */
@Composable
internal fun SharePillButton(
    backgroundColor: Color,
    iconTint: Color,
    onClick: () -> Unit
) {
    Box(
        modifier = Modifier
            .size(32.dp)
            .clip(RoundedCornerShape(60.dp))
            .background(backgroundColor)
            .clickable(onClick = onClick),
        contentAlignment = Alignment.Center
    ) {
        Icon(
            painter = painterResource(id = R.drawable.ic_share_white_24dp),
            contentDescription = stringResource(R.string.ai_home_share_desc),
            modifier = Modifier.size(18.dp),
            tint = iconTint
        )
    }
}

/**
 * The callback receives its arguments as (itemId, title, uri), which is not the order of this
 * function's own title and itemId parameters. When no uri is given, the default empty string is
 * passed on unchanged.
 */
@Composable
fun ShareIconButton(
    title: String,
    itemId: String,
    uri: String = "",
    onShare: (itemId: String, title: String, uri: String) -> Unit
) {
    val backgroundColor = MaterialTheme.aiSearchColors.homeScreenColors.sharePillBackground
    val iconTint = MaterialTheme.aiSearchColors.homeScreenColors.sharePillIcon
    // Stable reference so SharePillButton can skip recomposition when nothing changes.
    val shareAction = remember(title, itemId, uri, onShare) {
        { onShare(itemId, title, uri) }
    }
    SharePillButton(
        backgroundColor = backgroundColor,
        iconTint = iconTint,
        onClick = shareAction
    )
}

//region Previews

@Preview(name = "SharePillButton - All topics", showBackground = true)
@Composable
private fun SharePillButtonPreview() {
    WBMDAISearchTheme {
        SharePillButton(
            backgroundColor = Color(0xFF09353E),
            iconTint = Color.White,
            onClick = {}
        )
    }
}

/**
 * This preview's onShare ignores all three arguments, so tapping the button does nothing.
 */
@Preview(name = "ShareIconButton - All topics", showBackground = true)
@Composable
private fun ShareIconButtonPreview() {
    WBMDAISearchTheme {
        ShareIconButton(
            title = "Sample Question",
            itemId = "1",
            uri = "uri",
            onShare = { _, _, _ -> }
        )
    }
}

//endregion
