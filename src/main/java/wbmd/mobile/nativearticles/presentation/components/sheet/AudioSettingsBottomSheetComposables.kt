/*
 * Renders the audio settings sheet as always visible, with a dismiss callback that does nothing.
 */
package wbmd.mobile.nativearticles.presentation.components.sheet

import androidx.compose.runtime.Composable

private val audioSettingsBottomSheetLambda: @Composable () -> Unit =
    {
        AudioSettingsBottomSheet(
            visible = true,
            onDismissRequest = {},
        )
    }
