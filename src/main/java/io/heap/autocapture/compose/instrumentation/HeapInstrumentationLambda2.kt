package io.heap.autocapture.compose.instrumentation

import androidx.compose.runtime.Composable

// Decoration that renders the inner text field as is.
internal val HeapInstrumentationLambda2: @Composable (innerTextField: @Composable () -> Unit) -> Unit =
    { innerTextField -> innerTextField() }
