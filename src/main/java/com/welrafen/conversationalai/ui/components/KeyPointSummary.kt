/*
 * Renders a collapsible card that shows a key-points component's markdown text under a tappable
 * header. The expanded state is not held here: the caller passes isExpanded and flips it in
 * onToggleExpand, so the card only reflects that flag. The same flag drives two animations in
 * step, a 300 ms chevron rotation and a 300 ms vertical expand with fade, both using
 * FastOutSlowInEasing. Link taps inside the markdown go straight back to the caller through
 * onLinkClicked.
 */
package com.welrafen.conversationalai.ui.components

import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.expandVertically
import androidx.compose.animation.fadeIn
import androidx.compose.animation.fadeOut
import androidx.compose.animation.shrinkVertically
import androidx.compose.animation.core.FastOutSlowInEasing
import androidx.compose.animation.core.animateFloatAsState
import androidx.compose.animation.core.tween
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.draw.rotate
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import com.welrafen.conversationalai.R
import com.welrafen.conversationalai.ui.markdown.MarkdownText
import com.welrafen.conversationalai.ui.theme.aiSearchColors
import com.welrafen.conversationalaicore.models.UIComponent

/**
 * This is an extension on UIComponent.KeyPointsComponent, so keyPoints below is read from the
 * receiver. The defaults leave it expanded, and onToggleExpand does nothing by default, so a
 * header tap has no visible effect unless the caller toggles isExpanded.
 */
@Composable
fun UIComponent.KeyPointsComponent.KeyPointSummary(
    modifier: Modifier = Modifier,
    isExpanded: Boolean = true,
    onToggleExpand: () -> Unit = {},
    onLinkClicked: (String) -> Unit = { }
) {
    // One palette supplies both the card background and the content tint shared by the icons,
    // title and body text, so they change together with the theme. The link colour comes from the
    // separate links entry.
    val colors = MaterialTheme.aiSearchColors.keyPointsColors

    // Animate chevron rotation
    val rotationAngle by animateFloatAsState(
        targetValue = if (isExpanded) 180f else 0f,
        animationSpec = tween(
            durationMillis = 300,
            easing = FastOutSlowInEasing
        ),
        label = "KeyPointsChevronRotation"
    )

    // Modifier order matters here. The first two paddings (12 dp top plus 4 dp vertical, so 16 dp
    // above and 4 dp below, plus the horizontal design padding) sit outside the clip and act as
    // margin. The rounded clip comes before background so the fill gets rounded corners. The final
    // 20 dp padding lies inside the background and gives the inner spacing. The header row is
    // clickable with a null indication and its own remembered interaction source, so a tap toggles
    // the card without a ripple.
    Column(
        modifier = modifier
            .padding(top = 12.dp)
            .padding(horizontal = DesignConstants.componentPaddingHorizontal, vertical = 4.dp)
            .fillMaxWidth()
            .clip(RoundedCornerShape(20.dp))
            .background(colors.background)
            .padding(20.dp),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        // Header row
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .clickable(
                    indication = null,
                    interactionSource = remember { MutableInteractionSource() },
                    onClick = onToggleExpand
                ),
            verticalAlignment = Alignment.CenterVertically,
            horizontalArrangement = Arrangement.spacedBy(8.dp)
        ) {
            // Lightbulb icon
            Icon(
                painter = painterResource(R.drawable.ic_lightbulb),
                contentDescription = null,
                modifier = Modifier.size(16.dp),
                tint = colors.content
            )

            // "Key Points" text
            Text(
                text = "Key Points",
                style = MaterialTheme.typography.titleMedium.copy(
                    color = colors.content,
                    fontSize = 18.sp,
                    fontWeight = FontWeight.Bold,
                    lineHeight = 31.2.sp
                ),
                modifier = Modifier.weight(1f)
            )

            // Chevron down icon with animated rotation
            Icon(
                painter = painterResource(R.drawable.ic_chevron_down),
                contentDescription = if (isExpanded) "Collapse key points" else "Expand key points",
                modifier = Modifier
                    .size(12.dp)
                    .rotate(rotationAngle),
                tint = colors.content
            )
        }

        // Content area - Markdown rendered (animated expand/collapse)
        AnimatedVisibility(
            visible = isExpanded,
            enter = expandVertically(animationSpec = tween(300, easing = FastOutSlowInEasing)) +
                    fadeIn(animationSpec = tween(300, easing = FastOutSlowInEasing)),
            exit = shrinkVertically(animationSpec = tween(300, easing = FastOutSlowInEasing)) +
                    fadeOut(animationSpec = tween(300, easing = FastOutSlowInEasing))
        ) {
            // The 20 dp gap to the header is top padding on this child rather than spacing on the
            // Column, so the gap disappears along with the content when the card collapses.
            MarkdownText(
                markdown = keyPoints,
                modifier = Modifier
                    .padding(top = 20.dp)
                    .fillMaxWidth(),
                linkColor = MaterialTheme.aiSearchColors.links,
                style = MaterialTheme.typography.bodyLarge.copy(
                    color = colors.content,
                    fontSize = 16.sp,
                    fontWeight = FontWeight.Normal,
                    lineHeight = 20.8.sp
                ),
                onLinkClicked = onLinkClicked
            )
        }
    }
}

/**
 * The preview uses the default arguments, so the card shows expanded and tapping the header does
 * nothing.
 */
@Preview(showBackground = true)
@Composable
private fun PreviewKeyPointSummary() {
    // Builds a component with an empty replyToId and a four-item bulleted list whose items open
    // with bold phrases, so the preview shows how lists and emphasis render through MarkdownText.
    UIComponent.KeyPointsComponent(
        replyToId = "",
        keyPoints = "- **GLP-1 receptor agonists like dulaglutide (Trulicity)** are prescribed to improve glycemic control in adults with type 2 diabetes.\n" +
                "- **Common side effects** include nausea, diarrhea, vomiting, and abdominal pain.\n" +
                "- **Serious risks** include pancreatitis, severe gastrointestinal disease, and potential cardiovascular events—requiring close monitoring.\n" +
                "- **Management strategies** involve gradual dose escalation, hydration, small frequent meals, and regular consultation with healthcare providers."
    ).KeyPointSummary()
}
