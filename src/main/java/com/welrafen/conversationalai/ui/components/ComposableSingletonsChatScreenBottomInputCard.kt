/*
 * Holds composable lambda values for the chat screen: an emblem image and a bottom input card
 * rendered with fixed arguments.
 */
package com.welrafen.conversationalai.ui.components

import androidx.compose.foundation.Image
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.painterResource
import com.welrafen.conversationalai.R
import com.welrafen.conversationalaicore.chat.ButtonState

/**
 * With no modifier, the image is drawn at the drawable's intrinsic size.
 */
val emblemImage: @Composable () -> Unit = {
    Image(
        painterResource(id = R.drawable.ic_emblem),
        "Raltelor AI"
    )
}

/**
 * Remembers its own list state, so each place this is composed keeps a separate scroll position.
 * The empty lambda makes that callback do nothing.
 */
val chatScreenBottomInputCard: @Composable () -> Unit = {
    val listState = rememberLazyListState()
    ChatScreenBottomInputCard(ButtonState.SendButton, null, listState = listState, "Type your message...", {})
}
