/*
 * Adds a nested scroll connection so an AdViewModelScrollable learns about scrolling inside this
 * modifier's subtree. Each pre-scroll delta is forwarded to the view model, and the end of each
 * fling is reported. Every override returns its default result, so scrolling and flinging reach
 * the children unchanged.
 */
package com.welrafen.ads.compose

import androidx.compose.ui.Modifier
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.input.nestedscroll.NestedScrollConnection
import androidx.compose.ui.input.nestedscroll.NestedScrollSource
import androidx.compose.ui.input.nestedscroll.nestedScroll
import androidx.compose.ui.unit.Velocity

fun Modifier.adLazyLoadOnScrollHelper(
    viewModel: AdViewModelScrollable,
): Modifier {
    return this.nestedScroll(object : NestedScrollConnection {
        override fun onPostScroll(consumed: Offset, available: Offset, source: NestedScrollSource): Offset {
            return super.onPostScroll(consumed, available, source)
        }

        override suspend fun onPreFling(available: Velocity): Velocity {
            return super.onPreFling(available)
        }

        override fun onPreScroll(available: Offset, source: NestedScrollSource): Offset {
            // Receives the delta before the child scrolls. Returning super leaves the whole delta
            // for the child.
            viewModel.onScroll(available)
            return super.onPreScroll(available, source)
        }

        override suspend fun onPostFling(consumed: Velocity, available: Velocity): Velocity {
            // Called after the child's fling, so the view model is told that scrolling has
            // stopped.
            viewModel.onScrollEnded()
            return super.onPostFling(consumed, available)
        }

    })
}
