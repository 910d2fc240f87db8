/*
 * Holds fixed composable lambdas for the scroll-down button: a chevron icon, a numbered text row,
 * and a sample screen that lays a 25-row LazyColumn and a ScrollDownButton inside one full-size
 * Box. The sample screen builds its rows from the row lambda and passes the same LazyListState to
 * both the list and the button. As vals of an object, each lambda is created once and the same
 * instance is handed to every caller.
 */
package com.welrafen.conversationalai.ui.components

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.dp

import com.welrafen.conversationalai.R

internal object `ComposableSingletons$ScrollDownButtonKt` {
    // Chevron icon shown inside the scroll-down button.
    internal val `lambda$1864423529`: @Composable () -> Unit = {
        Icon(
            painter = painterResource(R.drawable.chevron_down),
            contentDescription = "Scroll Down",
            modifier = Modifier.Companion.size(22.dp),
        )
    }

    /**
     * Row content for items(); the index runs from 0 to count minus one, so 25 rows read Item #0
     * through Item #24.
     */
    internal val `lambda$288544423`: @Composable LazyItemScope.(index: Int) -> Unit = { index ->
        Text(
            modifier = Modifier.Companion.fillMaxWidth().padding(16.dp),
            text = "Item #$index",
        )
    }

    // Sample list of 25 rows with the scroll-down button overlaid at the bottom.
    internal val `lambda$71899395`: @Composable () -> Unit = {
        Box(
            modifier = Modifier.Companion.fillMaxSize(),
            contentAlignment = Alignment.Companion.TopStart,
        ) {
            // Remembered inside the Box so the state survives recomposition; this single object is
            // what ties the list to the button.
            val listState = rememberLazyListState()
            LazyColumn(
                modifier = Modifier.Companion,
                state = listState,
                reverseLayout = false,
                userScrollEnabled = true,
                content = {
                    items(count = 25, itemContent = `lambda$288544423`)
                },
            )
            // Placed after LazyColumn so it draws above the list, and aligned BottomCenter with 16
            // dp padding so it sits clear of the bottom edge; the empty click handler does
            // nothing.
            ScrollDownButton(
                Modifier.Companion
                    .padding(16.dp)
                    .align(Alignment.Companion.BottomCenter),
                listState,
                {},
            )
        }
    }
}
