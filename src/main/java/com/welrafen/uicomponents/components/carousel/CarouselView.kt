/*
 * Renders a horizontally scrolling row of cards, one per item, with left and right arrow images
 * laid over the row's edges that scroll it back or forward. CarouselView records its measured
 * width in saved state and passes its LazyListState to the caller through scrollState. It wraps
 * each item's content in CellWrapper, which sizes the card by the carousel state and draws either
 * a plain border or a gradient ring for new items. Arrow visibility is recomputed from the list's
 * layout info on each composition, so no arrow shows before the first layout pass has placed
 * items. Each arrow click starts a scroll animation in a remembered coroutine scope, then reports
 * a CarouselAction with the direction.
 */
package com.welrafen.uicomponents.components.carousel

import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxScope
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.wrapContentSize
import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.foundation.lazy.LazyRow
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Card
import androidx.compose.material3.CardDefaults
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.onGloballyPositioned
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp

import com.welrafen.uicomponents.models.carousel.CarouselItem
import com.welrafen.uicomponents.models.carousel.CarouselState
import com.welrafen.uicomponents.utils.Utils

import kotlinx.coroutines.launch

/**
 * Generic over CarouselItem so each item's id can key its cell and its isNew flag can pick the
 * border. The caller draws the inside of each card through content, and action, when given, hears
 * about arrow clicks after each scroll animation finishes.
 */
@Composable
fun <T : CarouselItem> CarouselView(
    items: List<T>,
    preferredItemsWidth: Dp,
    preferredItemsHeight: Dp,
    contentPadding: PaddingValues = PaddingValues(0.dp),
    cellSpacing: Dp = 8.dp,
    cellBackgroundColor: Color = Color.White,
    cellBorderStroke: BorderStroke = BorderStroke(1.dp, Color.White),
    cellBorderStrokeForIsNew: List<Color>? = null,
    scrollState: (LazyListState) -> Unit,
    carouselState: CarouselState = CarouselState.EXPANDED,

    leftArrow: Int,
    rightArrow: Int,
    action:((CarouselAction) -> Unit)? =null,
    content: @Composable (item: T) -> Unit
)
{
    // Written from onGloballyPositioned after layout, so the first composition sees 0; the change
    // then triggers a recomposition that recomputes the item sizes.
    val carouselWidth = rememberSaveable { mutableIntStateOf(0) }

    // The sizes are computed once per composition and shared by every cell.
    val (itemsWidth, itemsHeight) = calculateHeightAndWidthForItems(
        carouselWidth = carouselWidth.intValue,
        preferredItemsWidth = preferredItemsWidth,
        preferredItemsHeight = preferredItemsHeight
    )
    Box(modifier = Modifier.fillMaxWidth()) {

        val listState = rememberLazyListState()

        Column(
            modifier = Modifier
                .onGloballyPositioned {
                    // The width is stored as whatever Utils.convertPixelToDp returns for the
                    // measured pixel width.
                    carouselWidth.intValue = Utils.convertPixelToDp(it.size.width)
                },
        )
        {
            // Runs on every recomposition of this Column, handing the caller the same remembered
            // state object each time.
            scrollState(listState)

            LazyRow(
                state = listState,
                contentPadding = contentPadding,
                horizontalArrangement = Arrangement.spacedBy(cellSpacing)
            ) {
                // Ids must be unique across items, because LazyRow rejects duplicate keys.
                items(
                    items = items,
                    key = {item ->  item.id }){ item ->

                    val isNew = item.isNew

                    // Collapsed size is three quarters of the full size, for example 200 by 120 dp
                    // becomes 150 by 90 dp when the carousel is not expanded.
                    CellWrapper(
                        width = itemsWidth,
                        height = itemsHeight,
                        collapsedHeight = itemsHeight.times(0.75f),
                        collapsedWidth = itemsWidth.times(0.75f),
                        backgroundColor = cellBackgroundColor,
                        isNew = isNew,
                        borderStroke = cellBorderStroke,
                        isNewBorderStroke = cellBorderStrokeForIsNew,
                        carouselState = carouselState
                    ){
                        content(item)
                    }
                }
            }
        }
        // Clicks happen outside composition, so the scroll animations need this scope, which is
        // cancelled when CarouselView leaves the composition.
        val coroutineScope = rememberCoroutineScope()

        // Arrow visibility logic
        val visibleItems = listState.layoutInfo.visibleItemsInfo
        // Reading layoutInfo here recomposes the view as the row scrolls, so both arrows appear
        // and disappear with the scroll position.
        if (visibleItems.isNotEmpty()) {
            val firstItemInfo = visibleItems.first()
            val lastItemInfo = visibleItems.last()

            // Conditions for visibility based on the 80% rule
            val isFirstItemVisibleFully = listState.firstVisibleItemIndex == 0 &&
                    (Utils.visiblePercentage(firstItemInfo, listState.layoutInfo) >= 80.0f)


            // The left arrow hides only when item 0 is first and at least 80 percent of it is
            // shown.
            if (!isFirstItemVisibleFully) {
                NavigationArrow(
                    imageRes = leftArrow,
                    alignment = Alignment.CenterStart,
                    contentDescription = "Previous",
                    onClick = {
                        coroutineScope.launch {
                            val firstVisibleItemIndex = listState.firstVisibleItemIndex
                            // Viewport width in pixels, used to step back about one screen.
                            val lazyRowWidth =
                                listState.layoutInfo.viewportEndOffset - listState.layoutInfo.viewportStartOffset

                            if (firstVisibleItemIndex == 0) {
                                listState.animateScrollToItem(0)
                            } else {
                                // A negative offset of one viewport width places the current first
                                // item that far to the right, so the items before it fill the
                                // view. With a 300 px viewport and first index 4, item 4 ends up
                                // near the right edge.
                                listState.animateScrollToItem(
                                    firstVisibleItemIndex,
                                    -lazyRowWidth
                                )
                            }
                            action?.invoke(CarouselAction(
                                data = Direction.LEFT, type = ActionType.CLICK_ARROW
                            ))
                        }
                    }
                )
            }

            // Mirror of the left check: the right arrow hides only when the final item is last in
            // view and at least 80 percent shown.
            val isLastItemVisibleFully = lastItemInfo.index == items.size - 1 &&
                    (Utils.visiblePercentage(lastItemInfo, listState.layoutInfo) >= 80.0f)

            if (!isLastItemVisibleFully) {
                NavigationArrow(
                    imageRes = rightArrow,
                    alignment = Alignment.CenterEnd,
                    contentDescription = "Next",
                    onClick = {
                        coroutineScope.launch {
                            // lastItemInfo and visibleItems come from the composition that built
                            // this lambda, while firstVisibleItemIndex is read at click time.
                            val visibleItemCount =
                                if (Utils.visiblePercentage(
                                        lastItemInfo,
                                        listState.layoutInfo
                                    ) >= 80.0f
                                ) {
                                    visibleItems.size
                                } else {
                                    // A mostly hidden last item is not counted, so the jump lands
                                    // on it and shows it in full.
                                    visibleItems.size - 1
                                }
                            // Example: first index 2, four items visible, last one half shown,
                            // gives 3 and target 5. The result is clamped to the final index.
                            val targetIndex = (listState.firstVisibleItemIndex + visibleItemCount)
                                .coerceAtMost(items.size - 1)
                            listState.animateScrollToItem(targetIndex)
                            action?.invoke(CarouselAction(
                                data = Direction.RIGHT, type = ActionType.CLICK_ARROW
                            ))

                        }
                    }
                )
            }
        }
    }
}

/**
 * Returns the preferred width and height unchanged as a width, height pair.
 */
private fun calculateHeightAndWidthForItems(
    carouselWidth: Int,
    preferredItemsWidth: Dp,
    preferredItemsHeight: Dp,
):Pair<Dp,Dp>{
    return Pair(preferredItemsWidth,preferredItemsHeight)

}

@Composable
fun CellWrapper(
    width: Dp,
    height: Dp,
    collapsedHeight: Dp = height,
    collapsedWidth: Dp = width,
    backgroundColor: Color,
    isNew: Boolean,
    borderStroke: BorderStroke,
    isNewBorderStroke: List<Color>?= null,
    carouselState: CarouselState,
    content: @Composable () -> Unit
) {
    // For new items a gradient fills the shape and the 1 dp padding insets the Card, so only a 1
    // dp gradient ring stays visible around it.
    val borderModifier = if (isNew&& isNewBorderStroke!=null) {
        Modifier.background(
                brush = Brush.linearGradient(
                    colors = isNewBorderStroke
                ),
                shape = RoundedCornerShape(4.dp)
            )
            .padding(1.dp) // border width
    } else {
        // Items that are not new, or new items with no gradient colors given, get the plain stroke
        // instead.
        Modifier.border(borderStroke, RoundedCornerShape(4.dp))
    }
    val isExpanded = carouselState.isExpanded()

    // carouselState picks between the full and collapsed size, and the defaults make both equal.
    val currentWidth = if (isExpanded) width else collapsedWidth
    val currentHeight = if (isExpanded) height else collapsedHeight
    Box(
        modifier = Modifier
            .width(currentWidth)
            .height(currentHeight)
            .then(borderModifier)
    ) {
        // Zero elevation and the same 4 dp corners keep the Card flush inside the border or
        // gradient ring.
        Card(
            modifier = Modifier
                .fillMaxSize(),
            shape = RoundedCornerShape(4.dp),
            colors = CardDefaults.cardColors(containerColor = backgroundColor),
            elevation = CardDefaults.cardElevation(
                defaultElevation = 0.dp
            )
        ) {
            content()
        }
    }
}

@Composable
private fun BoxScope.NavigationArrow(
    imageRes: Int,
    alignment: Alignment,
    contentDescription: String? = null,
    onClick: () -> Unit
) {
    // Remembered so the interaction source survives recomposition.
    val interactionSource = remember { MutableInteractionSource() }

    // The image keeps its own size and is aligned inside the parent Box, drawn above the row
    // because it comes later.
    Image(
        painter = painterResource(id = imageRes),
        contentDescription = contentDescription,
        modifier = Modifier
            .wrapContentSize()
            .align(alignment)
            .clickable(
                interactionSource = interactionSource,
                indication = null, // Disable ripple effect
                onClick = onClick
            )
    )
}
