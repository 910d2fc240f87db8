/*
 * Renders EarlySummaryUiComponent with a fixed one-sentence summary, an empty screen string and a
 * callback that does nothing.
 */
package com.welrafen.conversationalai.ui.components

import androidx.compose.runtime.Composable
import com.welrafen.conversationalaicore.models.UIComponent

internal val earlySummaryUiComponentPreview = @Composable {
    EarlySummaryUiComponent(
        UIComponent.EarlySummaryComponent(
            screen = "",
            summary = "This is a preview of the early summary."
        ),
        {}
    )
}
