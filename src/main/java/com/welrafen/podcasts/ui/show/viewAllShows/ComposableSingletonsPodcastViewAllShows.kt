package com.welrafen.podcasts.ui.show.viewAllShows

import androidx.compose.foundation.lazy.grid.LazyGridItemScope
import androidx.compose.runtime.Composable

// Grid item that renders nothing
internal val emptyGridItem: @Composable LazyGridItemScope.() -> Unit = {}
