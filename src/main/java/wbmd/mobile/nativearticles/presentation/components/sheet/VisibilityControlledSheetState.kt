/*
 * Creates a modal bottom sheet state and animates it to show or hide whenever the visible flag
 * changes.
 */
package wbmd.mobile.nativearticles.presentation.components.sheet

import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.SheetState
import androidx.compose.material3.rememberModalBottomSheetState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect

@Suppress("ComposeParameterOrder")
@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun rememberVisibilityControlledSheetState(
    visible: Boolean,
    skipPartiallyExpanded: Boolean = true,
): SheetState {
    val sheetState =
        rememberModalBottomSheetState(
            skipPartiallyExpanded = skipPartiallyExpanded,
        )

    // Keyed on visible, so it runs at first composition and again on each change, cancelling any
    // show or hide still in progress.
    LaunchedEffect(visible) {
        if (visible) sheetState.show() else sheetState.hide()
    }

    return sheetState
}
