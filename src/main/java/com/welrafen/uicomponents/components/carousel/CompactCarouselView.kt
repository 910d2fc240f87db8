/*
 * Renders a horizontally scrolling row of fixed-size cards, with arrow images laid over its edges
 * that page the row left or right. CompactCarouselView lays the items out in a LazyRow keyed by
 * item id and wraps each one in CompactCellWrapper, which draws either a plain border or a
 * gradient ring for items flagged isNew. After the row is emitted, it reads the list's layout info
 * to decide whether each arrow is drawn, and CompactNavigationArrow pins the arrow to the start or
 * end of the enclosing Box. Tapping an arrow launches an animated scroll in a remembered coroutine
 * scope and then reports a CarouselAction to the optional callback.
 */
package com.welrafen.uicomponents.components.carousel

import androidx.annotation.DrawableRes
import androidx.compose.foundation.Image
import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxScope
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.wrapContentSize
import androidx.compose.foundation.lazy.LazyRow
import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Card
import androidx.compose.material3.CardDefaults
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp

import com.welrafen.uicomponents.models.carousel.CarouselItem
import com.welrafen.uicomponents.utils.Utils

import kotlinx.coroutines.launch

// Compact carousel cell dimension constants - NOT exposed via public API
private val COMPACT_CELL_WIDTH = 80.dp
private val COMPACT_CELL_HEIGHT = 48.dp
/**
 * Shared by the border and the card shape, so the ring and the card corners always match; callers
 * cannot change it.
 */
private val COMPACT_CELL_CORNER_RADIUS = 4.dp

/**
 * A compact horizontal scrolling carousel component.
 *
 * @param cellSpacing Horizontal spacing between items
 */
@Composable
fun <T : CarouselItem> CompactCarouselView(
    items: List<T>,
    preferredItemsWidth: Dp = COMPACT_CELL_WIDTH,
    preferredItemsHeight: Dp = COMPACT_CELL_HEIGHT,
    contentPadding: PaddingValues = PaddingValues(0.dp),
    cellSpacing: Dp = 8.dp,
    cellBackgroundColor: Color = Color.White,
    cellBorderStroke: BorderStroke = BorderStroke(1.dp, Color.White),
    cellBorderStrokeForIsNew: List<Color>? = null,
    scrollState: (LazyListState) -> Unit,
    @DrawableRes leftArrow: Int,
    @DrawableRes rightArrow: Int,
    action: ((CarouselAction) -> Unit)? = null,
    content: @Composable (T) -> Unit
) {
    // The arrows are emitted after the LazyRow, so the Box draws them on top of the row.
    Box {
        val listState = rememberLazyListState()
        // Runs on every recomposition and hands the caller the same remembered state each time.
        scrollState.invoke(listState)

        LazyRow(
            state = listState,
            contentPadding = contentPadding,
            horizontalArrangement = Arrangement.spacedBy(cellSpacing)
        ) {
            // Item ids serve as LazyRow keys, so they must be unique within the list.
            items(
                items = items,
                key = { item -> item.id }
            ) { item ->
                CompactCellWrapper(
                    width = preferredItemsWidth,
                    height = preferredItemsHeight,
                    isNew = item.isNew,
                    backgroundColor = cellBackgroundColor,
                    borderStroke = cellBorderStroke,
                    isNewBorderStroke = cellBorderStrokeForIsNew
                ) {
                    content(item)
                }
            }
        }

        val coroutineScope = rememberCoroutineScope()
        // Reading layoutInfo during composition makes this block recompose after scrolling, which
        // keeps arrow visibility current.
        val visibleItems = listState.layoutInfo.visibleItemsInfo

        // Before the first layout pass nothing is visible, so neither arrow is drawn.
        if (visibleItems.isNotEmpty()) {
            // Left arrow
            val isLeftArrowVisible = listState.firstVisibleItemIndex > 0 ||
                    Utils.visiblePercentage(visibleItems.first(), listState.layoutInfo) < 80f

            // Shown once the row is scrolled past item 0, or when item 0 is under 80% visible
            // according to Utils.visiblePercentage.
            if (isLeftArrowVisible) {
                CompactNavigationArrow(
                    scope = this,
                    drawable = leftArrow,
                    alignment = Alignment.CenterStart,
                    contentDescription = "Previous",
                    onClick = {
                        coroutineScope.launch {
                            val firstItemIndex = listState.firstVisibleItemIndex
                            val viewportLength = listState.layoutInfo.viewportEndOffset -
                                    listState.layoutInfo.viewportStartOffset

                            if (firstItemIndex == 0) {
                                // At the first item, scrolling to index 0 with no offset simply
                                // reveals the clipped start of the row.
                                listState.animateScrollToItem(0)
                            } else {
                                // A negative offset places the current first item one viewport
                                // width after the start, which moves the row back by about a page.
                                // For example, with a 400px viewport and first index 5, item 5
                                // ends up 400px from the start edge.
                                val scrollOffset = -viewportLength
                                listState.animateScrollToItem(firstItemIndex, scrollOffset)
                            }

                            // animateScrollToItem suspends, so the callback fires only after the
                            // animation finishes.
                            action?.invoke(CarouselAction(Direction.LEFT, ActionType.CLICK_ARROW))
                        }
                    }
                )
            }

            // Right arrow
            val lastItem = visibleItems.last()
            // Shown while items remain past the last visible one, or while the last item is under
            // 80% visible.
            val isRightArrowVisible = lastItem.index < items.size - 1 ||
                    Utils.visiblePercentage(lastItem, listState.layoutInfo) < 80f

            if (isRightArrowVisible) {
                CompactNavigationArrow(
                    scope = this,
                    drawable = rightArrow,
                    alignment = Alignment.CenterEnd,
                    contentDescription = "Next",
                    onClick = {
                        coroutineScope.launch {
                            // lastItem and visibleItems come from the composition that drew the
                            // arrow, not from the moment of the tap.
                            val visiblePercent = Utils.visiblePercentage(
                                lastItem,
                                listState.layoutInfo
                            )
                            // With 4 items visible and the last one partly hidden, the row skips
                            // 3, so the clipped item becomes the first one shown. If all 4 are
                            // fully visible, it skips 4.
                            val itemsToSkip = if (visiblePercent < 80f) {
                                visibleItems.size - 1
                            } else {
                                visibleItems.size
                            }

                            // With first index 10, a skip of 4 and 12 items, 14 is clamped to 11.
                            // items is never empty here because visibleItems was non-empty.
                            val targetIndex = (listState.firstVisibleItemIndex + itemsToSkip)
                                .coerceAtMost(items.size - 1)

                            listState.animateScrollToItem(targetIndex)
                            action?.invoke(CarouselAction(Direction.RIGHT, ActionType.CLICK_ARROW))
                        }
                    }
                )
            }
        }
    }
}

/**
 * Wrapper for compact carousel cells with optional "new" indicator border.
 * Kept internal to this file.
 */
@Composable
private fun CompactCellWrapper(
    width: Dp = COMPACT_CELL_WIDTH,
    height: Dp = COMPACT_CELL_HEIGHT,
    isNew: Boolean,
    backgroundColor: Color,
    borderStroke: BorderStroke,
    isNewBorderStroke: List<Color>? = null,
    content: @Composable () -> Unit
) {
    val shape = RoundedCornerShape(COMPACT_CELL_CORNER_RADIUS)
    // The gradient is used only when the item is new and colors were supplied; otherwise the
    // regular stroke is drawn.
    val borderModifier = if (isNew && isNewBorderStroke != null) {
        // The gradient fills the rounded shape, and the 1dp padding insets the card, so only a 1dp
        // gradient ring shows around it.
        Modifier
            .background(
                brush = Brush.linearGradient(isNewBorderStroke),
                shape = shape
            )
            .padding(1.dp)
    } else {
        Modifier.border(borderStroke, shape)
    }

    // The size is applied before the border modifier, so the padding shrinks the card rather than
    // growing the cell.
    Box(
        modifier = Modifier
            .width(width)
            .height(height)
            .then(borderModifier)
    ) {
        // The card fills whatever space is left after the border padding and uses zero elevation,
        // so no shadow spills outside the cell.
        Card(
            modifier = Modifier.fillMaxSize(),
            shape = shape,
            colors = CardDefaults.cardColors(containerColor = backgroundColor),
            elevation = CardDefaults.cardElevation(defaultElevation = 0.dp)
        ) {
            content()
        }
    }
}

/**
 * Navigation arrow for compact carousel.
 * Kept internal to this file.
 */
@Composable
private fun CompactNavigationArrow(
    scope: BoxScope,
    @DrawableRes drawable: Int,
    alignment: Alignment,
    contentDescription: String? = null,
    onClick: () -> Unit
) {
    val icon = painterResource(id = drawable)
    // align exists only inside BoxScope, so the modifier is built within the caller's scope.
    val modifier = scope.run {
        Modifier
            .wrapContentSize()
            .align(alignment)
    }
    // A remembered interaction source with a null indication makes the arrow clickable without any
    // ripple.
    val interactionSource = remember { MutableInteractionSource() }

    Image(
        painter = icon,
        contentDescription = contentDescription,
        modifier = modifier.clickable(
            interactionSource = interactionSource,
            indication = null,
            onClick = onClick
        )
    )
}
