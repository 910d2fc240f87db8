/*
 * Turns presses and drags near the right edge of a vertical scroll container into scrollbar-thumb
 * moves that drive a ScrollState. On each pointer event the handler recomputes thumb size and
 * position from the container height and scroll range. A press in the edge hit area starts a drag,
 * and the scroll position then follows the pointer until release. The drag flag and grab offset
 * live in Compose state passed in by the caller.
 */
package com.welrafen.conversationalai.ui.components

import androidx.compose.foundation.ScrollState
import androidx.compose.runtime.MutableFloatState
import androidx.compose.runtime.MutableState
import androidx.compose.ui.input.pointer.PointerEventPass
import androidx.compose.ui.input.pointer.PointerInputEventHandler
import androidx.compose.ui.input.pointer.PointerInputScope
import androidx.compose.ui.input.pointer.changedToDown
import androidx.compose.ui.input.pointer.changedToUp
import androidx.compose.ui.unit.Dp

internal class DraggableScrollbarPointerHandler(
    private val state: ScrollState,
    private val minThumbHeight: Dp,
    private val hitTestWidth: Dp,
    private val isDragging: MutableState<Boolean>,
    private val dragOffset: MutableFloatState
) : PointerInputEventHandler {
    override suspend fun PointerInputScope.invoke() {
        awaitPointerEventScope {
            // Reading events in the Initial pass lets this handler consume an edge press before
            // child content sees it.
            var lastEvent = awaitPointerEvent(pass = PointerEventPass.Initial)
            while (true) {
                val change = lastEvent.changes.first()
                // With nothing to scroll, events pass untouched and no drag starts or ends.
                if (state.maxValue > 0) {
                    // Thumb height follows the visible share of the content, but never below the minimum.
                    val containerHeight = size.height.toFloat()
                    val scrollRatio = containerHeight / (containerHeight + state.maxValue)
                    val thumbHeight =
                        (containerHeight * scrollRatio).coerceAtLeast(minThumbHeight.toPx())
                    val maxThumbOffset = containerHeight - thumbHeight
                    // Example: height 800 and maxValue 1600 give a 266.7 px thumb and 533.3 px of
                    // travel, so value 800 puts the thumb at 266.7.
                    val thumbOffset = (state.value / state.maxValue.toFloat()) * maxThumbOffset
                    // A drag starts only when the press lands within the hit area at the right edge.
                    if (
                        change.changedToDown() &&
                        change.position.x >= size.width - hitTestWidth.toPx()
                    ) {
                        isDragging.value = true
                        val y = change.position.y
                        if (y in thumbOffset..(thumbOffset + thumbHeight)) {
                            dragOffset.floatValue = y - thumbOffset
                        } else {
                            // A press on the track away from the thumb centres the thumb under the
                            // pointer, so the next step jumps the scroll there.
                            dragOffset.floatValue = thumbHeight / 2
                        }
                        change.consume()
                    }
                    if (isDragging.value && change.pressed) {
                        change.consume()
                        val targetOffset = change.position.y - dragOffset.floatValue
                        val clampedTarget = (targetOffset / maxThumbOffset).coerceIn(0f, 1f)
                        val scrollOffset = clampedTarget * state.maxValue
                        // Example: a target at half the travel maps to 800 of maxValue 1600, and
                        // dispatching the difference lands value there.
                        val delta = scrollOffset - state.value
                        state.dispatchRawDelta(delta)
                    }
                    // Any release ends the drag, wherever the pointer is.
                    if (change.changedToUp()) {
                        isDragging.value = false
                    }
                }
                lastEvent = awaitPointerEvent(pass = PointerEventPass.Initial)
            }
        }
    }
}
