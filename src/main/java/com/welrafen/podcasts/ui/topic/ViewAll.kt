/*
 * Draws an empty, rounded and raised card, 140 by 256 dp, in the topic card colour, and runs the
 * given callback when tapped. The preview shows it with a callback that does nothing.
 */
package com.welrafen.podcasts.ui.topic

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Surface
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import com.welrafen.podcasts.theme.PodcastTheme

@Composable
fun ViewAll(onViewAllClicked: () -> Unit) {
    // clickable comes before padding in the chain, so the tap area includes the 4 dp padding.
    Surface(
        modifier = Modifier
            .height(256.dp)
            .clickable { onViewAllClicked() }
            .width(140.dp)
            .padding(4.dp),
        shape = RoundedCornerShape(10.dp),
        color = PodcastTheme.colors.topicCardBackground,
        elevation = 4.dp
    ) {

    }
}

@Preview
@Composable
fun ViewAllPreview() {
    ViewAll {}
}
