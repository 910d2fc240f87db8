/*
 * Draws a loading placeholder for a feed row: the row item's content is one news-card-shaped
 * layout of grey blocks, and all the blocks share one animated gradient brush. An infinite
 * transition changes the gradient's horizontal centre on every frame. Because the brush is rebuilt
 * from that value, all blocks repaint together with a lighter band sweeping across them.
 */
package com.raltelor.android.homescreen.feed.items

import androidx.compose.runtime.Composable
import com.raltelor.android.homescreen.feed.RaltelorFeedItemType
import com.welrafen.mobilefeed.FeedRowItem
import androidx.compose.animation.core.animateFloat
import androidx.compose.animation.core.infiniteRepeatable
import androidx.compose.animation.core.rememberInfiniteTransition
import androidx.compose.animation.core.RepeatMode
import androidx.compose.animation.core.tween
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Card
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.unit.dp
import com.raltelor.android.R

/**
 * Feed row that shows a single [ShimmerNewsCard] placeholder.
 */
class ShimmerFeedRowItem(private val position: Int) : FeedRowItem {

    /**
     * The position is part of the id, so rows built with different positions get distinct ids,
     * such as shimmer_0 and shimmer_1.
     */
    override val domainId: String = "shimmer_$position"
    override val itemType: RaltelorFeedItemType = RaltelorFeedItemType.SHIMMER
    override var index: Int? = null

    @Composable
    override fun Content(onItemClick: (FeedRowItem) -> Unit) {
        // onItemClick is not passed on, so the placeholder has no click handling.
        ShimmerNewsCard()
    }
}

/**
 * Shimmer loading placeholder for a news card in the home screen feed.
 * A lighter band sweeps horizontally across grey placeholder blocks.
 */
@Composable
fun ShimmerNewsCard() {
    val baseColor = colorResource(id = R.color.grey_e8)

    // The highlight is the base grey at 40% alpha over the white card, so the band looks lighter
    // than the blocks.
    val shimmerColor = baseColor.copy(alpha = 0.4f)
    val transition = rememberInfiniteTransition(label = "shimmer")
    // The band centre moves from -400 to 1400 px over 3000 ms, about 0.6 px per ms. Restart then
    // jumps it back, so the sweep always runs left to right.
    val translateAnimation = transition.animateFloat(
        initialValue = -400f,
        targetValue = 1400f,
        animationSpec = infiniteRepeatable(
            animation = tween(durationMillis = 3000),
            repeatMode = RepeatMode.Restart
        ),
        label = "shimmer_translate"
    )

    // The gradient spans 200 px on each side of the centre. At a value of 500, it runs from 300 to
    // 700 with the lighter colour at 500, and outside that span it stays at baseColor. Each Box
    // draws the brush in its own coordinates, so the band sits at the same x from every block's
    // left edge.
    val brush = Brush.linearGradient(
        colors = listOf(baseColor, shimmerColor, baseColor),
        start = Offset(translateAnimation.value - 200f, 0f),
        end = Offset(translateAnimation.value + 200f, 0f)
    )

    Card(
        modifier = Modifier
            .fillMaxWidth()
            .padding(start = 8.dp, top = 8.dp, end = 8.dp, bottom = 4.dp),
        shape = RoundedCornerShape(1.dp),
        backgroundColor = Color.White,
        border = null,
        elevation = 3.dp
    ) {
        Column(
            modifier = Modifier
                .fillMaxWidth()
                .padding(horizontal = 12.dp)
        ) {
            // This is a short label-sized block above the image area.
            Box(
                modifier = Modifier
                    .padding(top = 12.dp)
                    .size(34.dp, 12.dp)
                    .background(brush)
            )

            // Full-width 16:9 block
            Box(
                modifier = Modifier
                    .padding(top = 8.dp)
                    .fillMaxWidth()
                    .aspectRatio(16f / 9f)
                    .background(brush)
            )

            // These two fixed-width blocks of different lengths stand for lines of text below the
            // image.
            Box(
                modifier = Modifier
                    .padding(top = 12.dp)
                    .size(294.dp, 12.dp)
                    .background(brush)
            )

            Box(
                modifier = Modifier
                    .padding(top = 12.dp)
                    .size(220.dp, 12.dp)
                    .background(brush)
            )

            // Right-aligned footer block
            Box(
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(top = 12.dp, bottom = 12.dp),
                contentAlignment = Alignment.CenterEnd
            ) {
                // The outer Box's CenterEnd alignment places this small block against the card's
                // right padding.
                Box(
                    modifier = Modifier
                        .size(64.dp, 12.dp)
                        .background(brush)
                )
            }
        }
    }
}
