/*
 * Builds two parts of a home feed card: a one-line byline strip and a fixed-height image band.
 * BylineRow drops blank parts before layout, so dividers only appear between parts that actually
 * render. FeedCardImageBand stacks FeedCardThumbnail under a top-end share button and hands its
 * title, item id, uri and onShare to ShareIconButton. The thumbnail always draws a cropped
 * placeholder and adds a remote image on top only when a URL is present.
 */
package com.welrafen.conversationalai.ui.screen.home

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.dp
import coil.compose.AsyncImage
import com.welrafen.conversationalai.R

/**
 * Horizontal byline strip. Non-blank parts are separated by a 1 dp x 12 dp
 * vertical divider.
 */
@Composable
internal fun BylineRow(
    parts: List<BylinePart>,
    textColor: Color,
    dividerColor: Color,
    modifier: Modifier = Modifier
) {
    // Filtering first makes the loop index count only visible parts: ["A", " ", "B"] gives two
    // entries and one divider.
    val visible = parts.filter { it.text.isNotBlank() }
    // With nothing to show, no Row is emitted, so the caller's modifier takes up no space.
    if (visible.isEmpty()) return
    Row(
        modifier = modifier,
        horizontalArrangement = Arrangement.spacedBy(8.dp),
        verticalAlignment = Alignment.CenterVertically
    ) {
        visible.forEachIndexed { index, part ->
            if (index > 0) {
                // A divider before every part except the first gives n - 1 dividers for n parts,
                // with the 8 dp spacing on each side.
                BylineDivider(color = dividerColor)
            }
            Row(
                horizontalArrangement = Arrangement.spacedBy(4.dp),
                verticalAlignment = Alignment.CenterVertically
            ) {
                // Without an icon, the text stands alone and the 4 dp inner gap is not used.
                part.icon?.let {
                    // Decorative only, so it has no content description. It is tinted like the
                    // text and sized to match the 12 dp divider.
                    Icon(
                        painter = it,
                        contentDescription = null,
                        modifier = Modifier.size(12.dp),
                        tint = textColor
                    )
                }
                Text(
                    text = part.text,
                    color = textColor,
                    maxLines = 1,
                    style = AIHomeScreenTokens.label3Style
                )
            }
        }
    }
}

@Composable
private fun BylineDivider(color: Color) {
    Box(
        modifier = Modifier
            .width(1.dp)
            .height(12.dp)
            .background(color)
    )
}

// ── Shared image band ───────────────────────────────────────────────────────

/**
 * 132 dp image band. The top-end of the band hosts a share icon button.
 * When [imageUrl] is not blank, an [AsyncImage] paints over the placeholder.
 */
@Composable
internal fun FeedCardImageBand(
    imageUrl: String,
    title: String,
    itemId: String,
    onShare: (title: String, id: String, uri: String) -> Unit,
    uri: String = "",
    placeholderRes: Int = R.drawable.ai_feed_card_placeholder
) {
    Box(modifier = Modifier
        .fillMaxWidth()
        .height(132.dp)) {
        // matchParentSize fills the 132 dp band without changing how the Box measures itself.
        FeedCardThumbnail(
            imageUrl = imageUrl,
            placeholderRes = placeholderRes,
            modifier = Modifier.matchParentSize()
        )
        // Declared after the thumbnail, so it draws above the image.
        Row(
            modifier = Modifier
                .align(Alignment.TopEnd)
                .padding(top = 16.dp, end = 16.dp),
            horizontalArrangement = Arrangement.spacedBy(4.dp),
            verticalAlignment = Alignment.CenterVertically
        ) {
            ShareIconButton(title = title, itemId = itemId, uri = uri, onShare = onShare)
        }
    }
}

/**
 * Takes its size only from the modifier passed in.
 */
@Composable
internal fun FeedCardThumbnail(
    imageUrl: String,
    placeholderRes: Int,
    modifier: Modifier = Modifier
) {
    Box(modifier = modifier, contentAlignment = Alignment.TopStart) {
        // The placeholder is always painted, so it shows under the async image whenever that image
        // draws nothing.
        Image(
            painter = painterResource(placeholderRes),
            contentDescription = null,
            modifier = Modifier.matchParentSize(),
            alignment = Alignment.TopCenter,
            contentScale = ContentScale.Crop
        )
        // A blank or whitespace-only URL skips the image request and leaves only the placeholder.
        if (imageUrl.isNotBlank()) {
            // It uses the same bounds and crop as the placeholder, so a loaded image covers it
            // exactly.
            AsyncImage(
                model = imageUrl,
                contentDescription = null,
                modifier = Modifier.matchParentSize(),
                contentScale = ContentScale.Crop,
            )
        }
    }
}
