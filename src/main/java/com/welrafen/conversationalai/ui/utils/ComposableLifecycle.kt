/*
 * Passes Android lifecycle events into a composable: an observer is added to the owner's lifecycle
 * when the effect starts and removed when the composable leaves or the owner changes.
 */
package com.welrafen.conversationalai.ui.utils

import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.rememberUpdatedState
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.compose.LocalLifecycleOwner

/**
 * Calls onEvent for every lifecycle event of the owner while this composable is in the composition.
 */
@Composable
fun ComposableLifecycle(
    lifecycleOwner: LifecycleOwner = LocalLifecycleOwner.current,
    onEvent: (LifecycleOwner, Lifecycle.Event) -> Unit,
) {
    // Lets the observer call the newest onEvent lambda without registering again on each
    // recomposition.
    val currentOnEvent = rememberUpdatedState(onEvent)
    // Keyed on the owner, so a new owner disposes the old observer and registers a fresh one.
    DisposableEffect(lifecycleOwner) {
        val observer = LifecycleEventObserver { source, event -> currentOnEvent.value(source, event) }
        lifecycleOwner.lifecycle.addObserver(observer)
        // Removing on dispose stops the lifecycle from holding the observer and a stale callback.
        onDispose { lifecycleOwner.lifecycle.removeObserver(observer) }
    }
}
