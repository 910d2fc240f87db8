/*
 * Draws static grey rounded blocks as loading placeholders for three hub sections: recent
 * activity, the PDQ carousel and the feed. Each public placeholder arranges copies of the private
 * ShimmerBlock, whose fill is the theme's divider colour, so the blocks follow the light or dark
 * palette in use.
 */
package com.welrafen.conversationalai.ui.screen.home

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import com.welrafen.conversationalai.ui.theme.aiSearchColors

/** Grey placeholder blocks shown while a hub section loads. */
@Composable
private fun ShimmerBlock(height: Dp, modifier: Modifier = Modifier.fillMaxWidth()) {
    // Height is chained after the caller's modifier, so a width the caller passes is kept while
    // the height always comes from the parameter.
    androidx.compose.foundation.layout.Box(
        modifier = modifier
            .height(height)
            .background(MaterialTheme.aiSearchColors.divider, RoundedCornerShape(8.dp))
    )
}

/** Placeholder of the recent activity rows while they load. */
@Composable
fun RecentActivityShimmer() {
    Column(verticalArrangement = Arrangement.spacedBy(12.dp)) {
        // Passing a width-only modifier replaces the default fillMaxWidth, so this header stub is
        // 120dp wide while the rows below span the column.
        ShimmerBlock(height = 16.dp, modifier = Modifier.width(120.dp))
        // Three 20dp rows under the 16dp header with 12dp gaps give 16 + 3*20 + 3*12 = 112dp of
        // height.
        repeat(3) { ShimmerBlock(height = 20.dp) }
    }
}

/** Placeholder of the PDQ carousel while it loads. */
@Composable
fun PDQCarouselShimmer() {
    Row(horizontalArrangement = Arrangement.spacedBy(12.dp)) {
        // Two 220dp cards with one 12dp gap ask for 452dp of width.
        repeat(2) { ShimmerBlock(height = 96.dp, modifier = Modifier.width(220.dp)) }
    }
}

/** Placeholder of the feed cards while they load. */
@Composable
fun FeedSectionShimmer() {
    Column(
        modifier = Modifier.padding(horizontal = 16.dp, vertical = 8.dp),
        verticalArrangement = Arrangement.spacedBy(16.dp),
    ) {
        // Two 180dp cards, one 16dp gap and 8dp of padding above and below make 180*2 + 16 + 16 =
        // 392dp of height.
        repeat(2) { ShimmerBlock(height = 180.dp) }
    }
}
