package com.welrafen.conversationalai.ui.screen.home

import androidx.compose.runtime.Composable

/**
 * Held as one shared instance, like the other singleton objects here.
 */
object `ComposableSingletons$PDQCarouselSectionKt` {

    // Preview content with mock items and a no-op item callback
    internal val `lambda$806454078`: @Composable () -> Unit = {
        PDQCarouselSection(mockPDQItems) { _, _ -> }
    }

}
