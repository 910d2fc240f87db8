package com.welrafen.conversationalai.ui.utils

import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.runtime.staticCompositionLocalOf
import androidx.compose.ui.layout.LayoutCoordinates

/** The chat list's scroll state and its on-screen coordinates, for items that scroll themselves into view. */
class ChatViewport {
    var listState: LazyListState? = null
    var coordinates: LayoutCoordinates? = null
}

val localChatViewport = staticCompositionLocalOf<ChatViewport?> { null }
