package wbmd.mobile.dialer.ui.screens.contacts

import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.runtime.Composable

// Scaffold body; the padding values are not used
internal val addContactScaffoldContent: @Composable (PaddingValues) -> Unit = {
    AddScreenContent()
}

/**
 * Same body as addContactScaffoldContent, but takes no padding parameter.
 */
internal val addContactContent: @Composable () -> Unit = {
    AddScreenContent()
}
