/*
 * Draws one summary-template row showing its name, optional instructions and a tick when selected.
 * For custom templates, the front content can be swiped left to uncover Edit and Delete buttons
 * behind it. Two offsets drive one spring animation: dragOffset follows the finger during a
 * gesture, and offsetX holds the settled position. The parent tracks which row is open through
 * isOpen and onOpenChanged. While a row is open, a tap closes it instead of reaching onClick.
 */
package wbmd.mobile.docscribe.ui.scribe.summary.template

import androidx.compose.animation.core.animateFloatAsState
import androidx.compose.animation.core.spring
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.combinedClickable
import androidx.compose.foundation.gestures.detectHorizontalDragGestures
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.IntrinsicSize
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.offset
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Delete
import androidx.compose.material.icons.filled.Edit
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableFloatStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.input.pointer.pointerInput
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.IntOffset
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import kotlin.math.roundToInt
import wbmd.mobile.composetoolkit.PhonePreview
import wbmd.mobile.composetoolkit.theme.Theme
import wbmd.mobile.docscribe.R
import wbmd.mobile.docscribe.model.SummaryTemplate
import wbmd.mobile.docscribe.theme.ScribeTheme

/**
 * Every local close (button tap, tap on the open row, drag end or cancel) reports the new state
 * through onOpenChanged, so the caller's isOpen can stay in step.
 */
@Composable
internal fun TemplateRequestRow(
    template: SummaryTemplate,
    isSelected: Boolean,
    isOpen: Boolean,
    onOpenChanged: (Boolean) -> Unit,
    onClick: () -> Unit,
    onAction: (TemplateAction) -> Unit,
    highlightRow: Boolean = false
) {
    // Settled horizontal offset in pixels: 0 when closed, -actionButtonsWidth when open.
    var offsetX by remember { mutableFloatStateOf(0f) }
    // Live offset while a finger is dragging; 0 is read as "no drag in progress".
    var dragOffset by remember { mutableFloatStateOf(0f) }
    
    // Reset offset when isOpen changes to closed
    if (!isOpen && offsetX != 0f) {
        // This runs during composition, so a parent that flips isOpen to false shuts the row on
        // the next recomposition. Only closing is mirrored; isOpen = true never moves the row,
        // which opens only through a drag.
        offsetX = 0f
    }
    
    val density = LocalDensity.current
    val buttonWidth = 97.dp
    val totalButtonsWidth = buttonWidth * 2
    // Two 97 dp buttons make 194 dp, which is 388 px at a density of 2.0. That gives an open
    // offset of -388 px.
    val actionButtonsWidth = with(density) { totalButtonsWidth.toPx() }

    // Use dragOffset during drag, offsetX otherwise for smooth finger tracking
    val targetOffset = if (dragOffset != 0f) dragOffset else offsetX
    
    // With a damping ratio of 0.5 the spring overshoots and bounces, and the high stiffness keeps
    // it close behind the finger. A drag value of exactly 0 falls back to offsetX as the target.
    val animatedOffset by animateFloatAsState(
        targetValue = targetOffset,
        animationSpec = spring( dampingRatio = 0.5f, stiffness = 10000f ),
        label = "swipeOffset"
    )

    // IntrinsicSize.Min lets the button Row, which fills the Box, take the same height as the
    // front content, with 50 dp as the floor.
    Box(
        modifier = Modifier
            .fillMaxWidth()
            .height(IntrinsicSize.Min)
            .heightIn(min = 50.dp),
        contentAlignment = Alignment.TopStart
    ) {
        // Background action buttons - positioned on the right side
        if (template.isCustom)
            // Only custom templates get buttons. End arrangement places them at the right edge,
            // where the front content uncovers them as it slides left.
            Row(
                modifier = Modifier.fillMaxSize(),
                horizontalArrangement = Arrangement.End,
                verticalAlignment = Alignment.CenterVertically
            ) {
                // Edit button
                Box(
                    modifier = Modifier
                        .width(buttonWidth)
                        .fillMaxHeight()
                        .background(Theme.colors.primary)
                        .clickable {
                            // Report the action first, then close the row locally and tell the
                            // parent.
                            onAction(TemplateAction.EDIT)
                            offsetX = 0f
                            onOpenChanged(false)
                        },
                    contentAlignment = Alignment.Center
                ) {
                    Icon(
                        imageVector = Icons.Default.Edit,
                        contentDescription = "Edit",
                        tint = Color.White
                    )
                }
                
                // Delete button
                Box(
                    modifier = Modifier
                        .width(buttonWidth)
                        .fillMaxHeight()
                        .background(Theme.colors.error)
                        .clickable {
                            // Same order as Edit: report the action, close locally, notify the
                            // parent.
                            onAction(TemplateAction.DELETE)
                            offsetX = 0f
                            onOpenChanged(false)
                        },
                    contentAlignment = Alignment.Center
                ) {
                    Icon(
                        imageVector = Icons.Default.Delete,
                        contentDescription = "Delete",
                        tint = Color.White
                    )
                }
            }
        
        // Front row content - slides over the buttons
        Column(
            modifier = Modifier
                .fillMaxWidth()
                .heightIn(min = 50.dp)
                .offset { IntOffset(animatedOffset.roundToInt(), 0) }
                .combinedClickable(
                    onClick = {
                        if (offsetX == 0f) {
                            // A tap counts as a selection only when the row is settled closed.
                            onClick()
                        } else {
                            // A tap on an open row closes it without calling onClick.
                            offsetX = 0f
                            onOpenChanged(false)
                        }
                    },
                    onLongClick = {
                        if (template.isCustom) {
                            // Long press reports HOLD_PRESS only for custom rows; on other rows it
                            // does nothing.
                            onAction(TemplateAction.HOLD_PRESS)
                        }
                    }
                )
                .background(
                    if (highlightRow)
                        Theme.colors.primaryContainer
                    else
                        Theme.colors.background
                )
                .then(
                    // Only apply drag modifier to custom templates
                    if (template.isCustom) {
                        // With a key of Unit, the gesture coroutine starts once and survives
                        // recompositions. Its lambdas read and write the shared offset state.
                        Modifier.pointerInput(Unit) {
                            // Starting from offsetX lets a drag on an open row continue from -388
                            // px rather than jumping to 0. On release the row snaps open if
                            // dragOffset is below -35% of the width: with 388 px, the limit is
                            // -135.8 px. A release at -150 px snaps to -388 px, while a release at
                            // -100 px snaps back to 0.
                            detectHorizontalDragGestures(
                                onDragStart = {
                                    dragOffset = offsetX
                                },
                                onDragEnd = {
                                    // Threshold for deciding whether to snap open or closed
                                    offsetX = if (dragOffset < -actionButtonsWidth * 0.35f || dragOffset < -actionButtonsWidth * 0.5f) {
                                        -actionButtonsWidth
                                    } else {
                                        0f
                                    }
                                    onOpenChanged(offsetX != 0f)
                                    dragOffset = 0f
                                },
                                onDragCancel = {
                                    dragOffset = 0f
                                    onOpenChanged(offsetX != 0f)
                                },
                                onHorizontalDrag = { _, dragAmount ->
                                    // Limit to the buttons' width
                                    dragOffset = (dragOffset + dragAmount).coerceIn(
                                        minimumValue = -actionButtonsWidth - 20f, // Slight overshoot for bounce effect
                                        maximumValue = 20f // Small bounce to the right
                                    )
                                }
                            )
                        }
                    } else {
                        // Non-custom rows get no drag handling, so both offsets stay at 0 and the
                        // row never slides.
                        Modifier
                    }
                ),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            // Inner padding sits inside the sliding Column, so text and tick move together with
            // the background.
            Row(
                modifier = Modifier
                    .fillMaxWidth()
                    .heightIn(min = 50.dp)
                    .padding(horizontal = 16.dp, vertical = 12.dp),
                horizontalArrangement = Arrangement.SpaceBetween,
                verticalAlignment = Alignment.CenterVertically
            ) {
                // Weight 1f gives the text all the width the tick does not need, keeping the tick
                // pinned to the right edge.
                Column(
                    modifier = Modifier.weight(1f)
                ) {
                    Text(
                        text = template.templateName,
                        color = Theme.colors.secondary,
                        fontSize = 16.sp,
                        fontWeight = FontWeight.Bold
                    )
                    // Instructions are shown only when non-empty; an empty string shows the name
                    // alone and leaves no extra top padding.
                    if (template.customInstructions.isNotEmpty()) Text(
                        modifier = Modifier.padding(top = 4.dp),
                        text = template.customInstructions,
                        color = Theme.colors.secondary,
                        fontSize = 14.sp
                    )
                }
                
                // The tick reflects only isSelected and is independent of the open or highlight
                // state.
                if (isSelected) {
                    Icon(
                        painter = painterResource(R.drawable.tick),
                        contentDescription = "Tick",
                        tint = Theme.colors.primary
                    )
                }
            }
            
            // Divider
            HorizontalDivider(
                modifier = Modifier
                    .fillMaxWidth()
                    .background(Theme.colors.outline)
            )
        }
    }
}

/**
 * Renders a closed, unselected row with the highlight background, plus long instructions to check
 * text wrapping.
 */
@PhonePreview
@Composable
private fun TemplateRequestRowPreview() {
    ScribeTheme {
        TemplateRequestRow(
            template = SummaryTemplate(
                templateName = "Discharge Planning Summary",
                templateId = 1,
                customInstructions = "Summarize discharge planning details, patient instructions, and follow-up requirements."
            ),
            isSelected = false,
            isOpen = false,
            onOpenChanged = {},
            onClick = {},
            onAction = {},
            highlightRow = true
        )
    }
}
