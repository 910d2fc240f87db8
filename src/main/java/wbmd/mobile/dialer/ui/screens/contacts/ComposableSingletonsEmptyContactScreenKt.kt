/*
 * Wraps EmptyContactScreen with a remembered flag that starts false and the current Context, so
 * the screen can be shown on its own.
 */
package wbmd.mobile.dialer.ui.screens.contacts

import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.platform.LocalContext

/**
 * The flag is kept across recompositions, and the trailing callback is empty.
 */
internal val emptyContactContent: @Composable () -> Unit = {
    val state = remember { mutableStateOf(false) }
    val context = LocalContext.current
    EmptyContactScreen(context, state) { }
}
