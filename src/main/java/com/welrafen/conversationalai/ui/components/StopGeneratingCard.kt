/*
 * Draws a rounded card that apologises for a slow reply and offers a "Start over" button. The card
 * holds no state and does nothing itself: a tap only sends OnStopGeneratingClicked, carrying the
 * component's uuid and sentMessageBubbleComponentId, to the caller's chatContentClickEvents, and
 * the caller decides how to act on it. All colours come from the theme's stopGeneratingCardColors
 * group.
 */
package com.welrafen.conversationalai.ui.components

import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedButton
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.welrafen.conversationalai.ui.theme.aiSearchColors
import com.welrafen.conversationalaicore.models.UIComponent

/**
 * The component supplies only the two ids forwarded on click; the text is fixed.
 */
@Composable
fun StopGeneratingCard(
    component: UIComponent.StopGeneratingComponent,
    chatContentClickEvents: (ChatContentClickEvents) -> Unit,
) {
    val colors = MaterialTheme.aiSearchColors.stopGeneratingCardColors
    // Padding comes before clip and background, so the gap stays outside the rounded fill. The two
    // bottom paddings add up, so the gap below the card is twice contentPaddingVertical.
    Column(
        modifier = Modifier
            .padding(
                vertical = DesignConstants.contentPaddingVertical,
                horizontal = DesignConstants.componentPaddingHorizontal
            )
            .padding(bottom = DesignConstants.contentPaddingVertical)
            .clip(RoundedCornerShape(8.dp)) // 8.dp corner radius
            .background(colors.stopGeneratingCardBackground),
        verticalArrangement = Arrangement.Center,
        horizontalAlignment = Alignment.CenterHorizontally,
    ) {
        // The title and the button label share this style, so both use the stopGeneratingContent
        // text colour.
        val style = MaterialTheme.typography.bodyLarge.copy(color = MaterialTheme.aiSearchColors.stopGeneratingCardColors.stopGeneratingContent)

        val title = "Sorry, this is taking longer than usual. You can continue waiting or tap below to start a new conversation."
        Text(
            text = title,
            modifier = Modifier.padding(16.dp),
            style = style,
            lineHeight = 20.sp,
        )
        // The container uses the card background, so only the 1.dp stopGeneratingButton border
        // marks the button. Content padding is zero, so the label's own 12.dp padding sets the
        // button's inner spacing.
        OutlinedButton(
            onClick = {
                chatContentClickEvents(ChatContentClickEvents.OnStopGeneratingClicked(component.uuid, component.sentMessageBubbleComponentId))
            },
            modifier = Modifier
                .padding(horizontal = 16.dp)
                .padding(bottom = 16.dp)
                .fillMaxWidth(),
            colors = ButtonDefaults.outlinedButtonColors(
                containerColor = colors.stopGeneratingCardBackground
            ),
            border = BorderStroke(
                width = 1.dp,
                color = colors.stopGeneratingButton
            ),
            contentPadding = PaddingValues(0.dp),
            content = {
                Text(text = "Start over", modifier = Modifier.padding(12.dp), style = style)
            }
        )
    }
}

@Preview
@Composable
private fun PreviewStopGeneratingCard() {
    // Sample ids with a no-op callback, so tapping in the preview has no effect.
    val component = UIComponent.StopGeneratingComponent(uuid = "1234", sentMessageBubbleComponentId = "5678")
    StopGeneratingCard(component = component, chatContentClickEvents = {})
}
