/*
 * Draws a 26 dp circular toggle that shows whether a show is subscribed and reports taps to the
 * caller. It keeps no state of its own: the caller owns isSubscribed and must flip it in
 * onToggleSubscription. Each recomposition then picks background, border, icon and tint from that
 * flag.
 */
package com.welrafen.podcasts.ui.subscribed

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.tooling.preview.PreviewLightDark
import androidx.compose.ui.unit.dp
import com.welrafen.podcasts.extensions.PodcastAppIcon
import com.welrafen.podcasts.extensions.PodcastIcons
import com.welrafen.podcasts.theme.PodcastTheme

@Composable
fun SubscriptionButton(
    modifier: Modifier = Modifier,
    isSubscribed: Boolean,
    onToggleSubscription: () -> Unit,
    subscribeTint: Color = PodcastTheme.colors.topicShowSubscribeTint,
    subscribedTint: Color = PodcastTheme.colors.topicShowSubscribeTint,
    subscribedBackgroundColor: Color = PodcastTheme.colors.topicShowSubscribeBackground,
    unSubscribedBackgroundColor: Color = PodcastTheme.colors.topicShowUnsubscribedBackground,
) {
    // Clip comes before clickable so the touch ripple is drawn inside the circle. When subscribed,
    // the button gets the subscribed background and a transparent border. Otherwise it gets the
    // unsubscribed background and a 1.3 dp ring in subscribeTint.
    Box(
        modifier = modifier
            .size(26.dp)
            .clip(CircleShape)
            .clickable { onToggleSubscription() }
            .background(
                if (isSubscribed) subscribedBackgroundColor else unSubscribedBackgroundColor,
                shape = CircleShape
            )
           .border(1.3.dp, if(isSubscribed) Color.Transparent else subscribeTint, CircleShape),
        contentAlignment = Alignment.Center
    ) {
        // The 12 dp icon uses subscribedTint when subscribed and subscribeTint otherwise; both
        // default to the same theme colour.
        PodcastAppIcon(
            resourceId = if (isSubscribed) PodcastIcons.Subscribed else PodcastIcons.Unsubscribed,
            modifier = Modifier
                .size(12.dp),
            tint = if (isSubscribed) subscribedTint else subscribeTint
        )
    }
}

@PreviewLightDark
@Composable
fun SubscriptionButtonPreview() {
    // Never reassigned, and the toggle callback is empty, so the preview shows only the
    // unsubscribed look.
    val isSubscribed by remember { mutableStateOf(false) }
    SubscriptionButton(
        isSubscribed = isSubscribed,
        onToggleSubscription = {}
    )
}
