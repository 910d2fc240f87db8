/*
 * Shows a round scroll-down button that slides in while the end of a lazy chat list is out of view
 * and scrolls the list to the bottom when tapped. Its visibility is derived from the list state's
 * layout info, so it updates as scrolling changes that info. The click starts the scroll in a
 * coroutine tied to this composition and then calls the caller's callback.
 */
package com.welrafen.conversationalai.ui.components

import android.util.Log
import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.slideIn
import androidx.compose.animation.slideOut
import androidx.compose.animation.core.tween
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material3.FloatingActionButton
import androidx.compose.material3.FloatingActionButtonDefaults
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.runtime.derivedStateOf
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.IntOffset
import androidx.compose.ui.unit.IntSize
import androidx.compose.ui.unit.dp
import com.welrafen.conversationalai.R
import com.welrafen.conversationalai.ui.theme.WBMDAISearchTheme
import com.welrafen.conversationalai.ui.theme.aiSearchColors
import kotlinx.coroutines.launch

@Composable
fun ScrollDownButton(
    modifier: Modifier = Modifier,
    lazyListState: LazyListState,
    onScrollDownButtonTapped: () -> Unit
) {
    val scope = rememberCoroutineScope()

    // Hidden when no items are visible or when the last visible item has the key
    // "answer_placeholder". Otherwise it is shown unless the list's final item is visible and its
    // bottom edge fits. For example, with 10 items, a last visible index of 9, offset 700 and size
    // 100, the end is 800; against an 800 bound the button is hidden, but a size of 120 shows it.
    val isScrollDownVisible by remember { derivedStateOf {
        val layoutInfo = lazyListState.layoutInfo
        val visibleItemsInfo = layoutInfo.visibleItemsInfo
        if (visibleItemsInfo.isEmpty())
            return@derivedStateOf false

        val lastVisibleItem = visibleItemsInfo.last()
        if (lastVisibleItem.key == "answer_placeholder")
            return@derivedStateOf false

        // The sum of the two viewport offsets is the bound that the last item's end is compared
        // with.
        val viewportHeight = layoutInfo.viewportEndOffset + layoutInfo.viewportStartOffset

        !(lastVisibleItem.index == layoutInfo.totalItemsCount - 1 &&
                lastVisibleItem.offset + lastVisibleItem.size <= viewportHeight)
    }}

    // Slides vertically from the content height minus 108 px over 150 ms, so a 138 px tall button
    // starts 30 px below its resting place. The remembered lambda keeps the same function instance
    // across recompositions.
    val enterTransition = slideIn(
        animationSpec = tween(150),
        initialOffset = remember { { size: IntSize -> IntOffset(0, size.height-108) } }
    )

    val exitTransition = slideOut(
        animationSpec = tween(150),
        targetOffset = remember { { size: IntSize -> IntOffset(0, size.height-108) } }
    )

    AnimatedVisibility(
        modifier = modifier,
        visible = isScrollDownVisible,
        enter = enterTransition,
        exit = exitTransition
    ) {
        // Scroll down button
        FloatingActionButton(
            onClick = {
                scope.launch {
                    try {
                        // The target index is two past the last item. Any exception is logged
                        // rather than thrown, and the callback below runs as soon as the scroll is
                        // launched, not after it ends.
                        lazyListState.animateScrollToItem(lazyListState.layoutInfo.totalItemsCount + 1)
                    } catch (ex: Exception) {
                        Log.e("ChatScreen", "ChatContent: Exception occurred while scrolling to the bottom: ${ex.message}")
                    }
                }
                onScrollDownButtonTapped()
            },
            modifier = Modifier.size(46.dp),
            shape = CircleShape,
            containerColor = MaterialTheme.aiSearchColors.prompts,
            contentColor = MaterialTheme.aiSearchColors.screenBackground, // This affects the icon color too
            elevation = FloatingActionButtonDefaults.elevation(
                defaultElevation = 0.dp,
                pressedElevation = 0.dp
            )
        ) {
            // Arrow down icon
            Icon(
                painter = painterResource(id = R.drawable.ic_scroll_down),
                contentDescription = "Scroll down",
            )
        }
    }
}

@Preview(showBackground = true)
@Composable
private fun PreviewScrollDownButton() {
    // The preview renders only an empty theme block.
    WBMDAISearchTheme {
    }
}
