/*
 * Renders a bordered "gray area" card with an icon header, markdown body text that can collapse to
 * a fixed number of lines, a citation tooltip and a Read More/Read Less toggle. Expansion is owned
 * by the caller: `GrayAreaUiComponent` only reads `isExpanded` and asks for a change through
 * `onToggleExpand`. `CollapsibleHeight` measures the body at its natural height and reports
 * overflow back through a callback, and that flag decides whether the toggle row is shown. Link
 * taps, citation taps and tooltip actions are all forwarded to the caller as
 * `ChatContentClickEvents`, while the open citation is held in local state.
 */
package com.welrafen.conversationalai.ui.components

import android.graphics.Rect
import androidx.compose.animation.core.FastOutSlowInEasing
import androidx.compose.animation.core.animateFloatAsState
import androidx.compose.animation.core.tween
import androidx.compose.foundation.background
import androidx.compose.foundation.border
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
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clipToBounds
import androidx.compose.ui.draw.rotate
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.Layout
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import com.welrafen.conversationalai.R
import com.welrafen.conversationalai.ui.markdown.MessageContent
import com.welrafen.conversationalai.ui.navigation.AiSearchLinkNavigation
import com.welrafen.conversationalai.ui.theme.WBMDAISearchTheme
import com.welrafen.conversationalai.ui.theme.aiSearchColors
import com.welrafen.conversationalaicore.models.UIComponent
import com.welrafen.conversationalaicore.models.forAnchor
import kotlin.math.roundToInt

/**
 * The number of body-text lines kept visible while collapsed; it is multiplied by the `bodyMedium`
 * line height to get the clip height in pixels.
 */
private const val GrayAreaCollapsedMaxLines = 4

/**
 * `isExpanded` is hoisted, so the card expands only when the caller flips it in response to
 * `onToggleExpand`; `isAnswerStreaming` is only passed through to the tooltip.
 */
@Composable
fun GrayAreaUiComponent(
    component: UIComponent.GrayAreaComponent,
    chatContentClickEvents: (ChatContentClickEvents) -> Unit,
    isExpanded: Boolean = false,
    isAnswerStreaming: Boolean = false,
    onToggleExpand: () -> Unit = {},
) {
    // Written from `CollapsibleHeight`'s measure pass; it starts false, so the toggle row stays
    // hidden until a measurement reports overflow.
    var isOverflowing by remember { mutableStateOf(false) }
    // The tooltip is shown only while both this and `anchorBounds` are non-null; every close path
    // clears just this field, which hides the tooltip and leaves the last bounds in place.
    var citationAnchor by remember { mutableStateOf<String?>(null) }
    var anchorBounds by remember { mutableStateOf<Rect?>(null) }
    // Reset to 0 on each citation tap, so a newly opened tooltip starts at its first citation.
    var selectedCitationIndex by remember { mutableIntStateOf(0) }

    // Turns the chevron from 0 to 180 degrees over 300 ms, so it points the other way while
    // expanded.
    val chevronRotation by animateFloatAsState(
        targetValue = if (isExpanded) 180f else 0f,
        animationSpec = tween(durationMillis = 300, easing = FastOutSlowInEasing),
        label = "GrayAreaChevronRotation",
    )

    val colors = MaterialTheme.aiSearchColors.grayAreaColors

    Column(
        modifier = Modifier
            .padding(
                horizontal = DesignConstants.componentPaddingHorizontal,
                vertical = DesignConstants.contentPaddingVertical,
            )
            .fillMaxWidth()
            .background(
                color = colors.background,
                shape = RoundedCornerShape(8.dp),
            )
            .border(
                width = 1.dp,
                color = colors.border,
                shape = RoundedCornerShape(8.dp),
            )
            .padding(DesignConstants.componentPaddingHorizontal),
        verticalArrangement = Arrangement.spacedBy(12.dp),
    ) {
        Row(
            horizontalArrangement = Arrangement.spacedBy(6.dp),
            verticalAlignment = Alignment.CenterVertically,
        ) {
            Icon(
                painterResource(R.drawable.ic_gray_area),
                contentDescription = null,
                modifier = Modifier.size(30.dp),
                tint = Color.Unspecified,
            )
            Text(
                text = "GRAY AREA",
                color = colors.title,
                style = MaterialTheme.typography.labelMedium.copy(fontWeight = FontWeight.W600),
            )
        }

        // Blank or whitespace-only content skips the body, the tooltip and the toggle, leaving
        // only the header.
        if (component.module.content.isNotBlank()) {
            val density = LocalDensity.current
            val lineHeight = MaterialTheme.typography.bodyMedium.lineHeight
            // Recomputed only when density or line height changes. For example, a 20sp line height
            // at density 2.0 and font scale 1.0 is 40px, times 4 lines gives 160px.
            val collapsedHeightPx = remember(density, lineHeight) {
                with(density) { (lineHeight.toPx() * GrayAreaCollapsedMaxLines).roundToInt() }
            }
            CollapsibleHeight(
                modifier = Modifier.fillMaxWidth(),
                isExpanded = isExpanded,
                collapsedHeightPx = collapsedHeightPx,
                onOverflowChanged = { isOverflowing = it },
            ) {
                // Plain links are wrapped as `GenericUrl` navigation events. A citation tap
                // records its anchor text and window bounds, resets the index and reports that the
                // tooltip opened for this reply.
                MessageContent(
                    modifier = Modifier.fillMaxWidth(),
                    text = component.module.content,
                    onLinkClicked = { link ->
                        link.let {
                            chatContentClickEvents(
                                ChatContentClickEvents.OnLinkClicked(
                                    AiSearchLinkNavigation.GenericUrl(url = it)
                                )
                            )
                        }
                    },
                    onCitationClicked = { anchor, bounds ->
                        citationAnchor = anchor
                        anchorBounds = bounds
                        selectedCitationIndex = 0
                        chatContentClickEvents(
                            ChatContentClickEvents.OnCitationTooltipOpened(
                                replyToId = component.replyToId
                            )
                        )
                    },
                )
            }

            // Delegated state properties can't be smart-cast, which is why `anchorBounds!!`
            // follows this check.
            if (citationAnchor != null && anchorBounds != null) {
                // The citations are looked up again for the current anchor on each recomposition
                // while the tooltip is open.
                val citations = component.module.citations.forAnchor(citationAnchor.orEmpty())
                // The view-source action reports the currently selected index together with the
                // article id as the url, then closes the tooltip. The full-reference action and
                // dismissal also close it by clearing the anchor.
                CitationTooltip(
                    citations = citations,
                    citationIndex = selectedCitationIndex,
                    boundsInWindow = anchorBounds!!,
                    onCitationIndexChange = { index -> selectedCitationIndex = index },
                    onViewSource = { articleId ->
                        chatContentClickEvents(
                            ChatContentClickEvents.OnCitationArticleClicked(
                                replyToId = component.replyToId,
                                index = selectedCitationIndex,
                                url = articleId,
                            )
                        )
                        citationAnchor = null
                    },
                    onViewFullReference = {
                        chatContentClickEvents(
                            ChatContentClickEvents.OnViewFullReferenceClicked(
                                component.replyToId
                            )
                        )
                        citationAnchor = null
                    },
                    isAnswerStreaming = isAnswerStreaming,
                    onDismiss = { citationAnchor = null },
                )
            }

            // This flag compares natural height with the collapsed height regardless of expansion,
            // so it stays true after expanding and "Read Less" remains reachable.
            if (isOverflowing) {
                // Passed with `indication = null`, so taps on the toggle row show no ripple.
                val interactionSource = remember { MutableInteractionSource() }
                Row(
                    modifier = Modifier
                        .clickable(
                            interactionSource = interactionSource,
                            indication = null,
                            onClick = onToggleExpand,
                        ),
                    horizontalArrangement = Arrangement.spacedBy(4.dp),
                    verticalAlignment = Alignment.CenterVertically,
                ) {
                    // The label and the icon's content description both switch on the same
                    // `isExpanded` value, so they always agree.
                    Text(
                        text = if (isExpanded) "Read Less" else "Read More",
                        color = colors.title,
                        style = MaterialTheme.typography.labelMedium.copy(
                            fontWeight = FontWeight.W600,
                        ),
                    )
                    Icon(
                        painter = painterResource(R.drawable.ic_chevron_down),
                        contentDescription = if (isExpanded) "Collapse gray area" else "Expand gray area",
                        modifier = Modifier
                            .size(12.dp)
                            .rotate(chevronRotation),
                        tint = colors.title,
                    )
                }
            }
        }
    }
}

/**
 * Custom vertical-only collapse layout.
 *
 * Composes the child as markdown would naturally lay out, then reports its
 * natural height. When [isExpanded] is false and the natural height exceeds
 * [collapsedHeightPx], clips the layout to that fixed height with overflow
 * hidden. When expanded, the natural height passes through unchanged.
 *
 * Unlike `Modifier.height(...)`, this never forces the child to fill the
 * height — `maxHeight = Int.MAX_VALUE` on the child constraints means the
 * inner markdown still renders at its natural size; only the outer
 * container is constrained.
 */
@Composable
private fun CollapsibleHeight(
    modifier: Modifier = Modifier,
    isExpanded: Boolean,
    collapsedHeightPx: Int,
    onOverflowChanged: (Boolean) -> Unit,
    content: @Composable () -> Unit,
) {
    // `clipToBounds` hides the part of the child that is laid out below the reported height while
    // collapsed.
    Layout(
        content = content,
        modifier = modifier.clipToBounds(),
    ) { measurables, constraints ->
        val unboundedChildConstraints = constraints.copy(minHeight = 0, maxHeight = Int.MAX_VALUE)
        // Children keep the incoming width limits but get unbounded height, so measuring never
        // squeezes the markdown.
        val placeables = measurables.map { it.measure(unboundedChildConstraints) }
        // The layout is as wide as the widest child, or 0 when there are no children.
        val width = placeables.maxOfOrNull { it.width } ?: 0
        // Heights are summed because children are stacked top to bottom.
        val naturalHeight = placeables.sumOf { it.height }
        // For example, with `collapsedHeightPx` 160, a natural height of 300 overflows: the layout
        // is 160 tall when collapsed and 300 when expanded. A natural height of 120 is 120 either
        // way.
        val overflow = naturalHeight > collapsedHeightPx
        // This is called on every measure pass. The caller stores the value in state, which
        // triggers a recomposition only when the value actually changes.
        onOverflowChanged(overflow)
        val height = if (isExpanded || !overflow) naturalHeight else collapsedHeightPx
        layout(width, height) {
            // `y` advances by each child's height so the children stack without gaps.
            var y = 0
            placeables.forEach { placeable ->
                placeable.placeRelative(x = 0, y = y)
                y += placeable.height
            }
        }
    }
}

/**
 * The preview uses the default `isExpanded = false` and no-op callbacks, so long content shows the
 * collapsed state and the toggle does nothing.
 */
@Preview
@Composable
private fun GrayAreaPreview() {
    WBMDAISearchTheme {
        // The sample content mixes bold text, a bare URL and a long paragraph, which exercises
        // both link rendering and overflow.
        GrayAreaUiComponent(
            component = UIComponent.GrayAreaComponent(
                module = com.welrafen.conversationalaicore.models.GrayAreaModule(
                    content = "**Mindfulness Meditation Techniques for Stress Reduction in College Students**\n\n" +
                        "https://articles.example/stress-reduction-college-students/\n\n" +
                        "Mindfulness meditation techniques have emerged as a promising avenue in reducing stress among college students. " +
                        "This article explores different approaches to mindfulness meditation, including guided imagery, body scans, and breath awareness. " +
                        "By incorporating these techniques into their daily routines, college students can enhance their ability to manage stress " +
                        "and cultivate a sense of balance and well-being.",
                ),
                replyToId = "gray-area-preview",
            ),
            chatContentClickEvents = {},
        )
    }
}
