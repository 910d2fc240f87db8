/*
 * Holds a single shared lambda that draws HeroSection from the mock recent and PDQ lists, with
 * every callback left empty so interaction in the preview has no effect.
 */
package com.welrafen.conversationalai.ui.screen.home

import androidx.compose.runtime.Composable

object `ComposableSingletons$HeroSectionKt` {

    // Preview content with mock items and no-op callbacks
    internal val `lambda$1306325272`: @Composable () -> Unit = {
        HeroSection(
            {},
            {},
            recentItems = mockHeroRecentItems,
            pdqItems = mockHeroPDQItems,
            onViewAllRecentClicked = {},
            onRecentThreadClicked = {},
            onViewAllPDQClicked = {},
            onPDQClicked = { _, _ -> }
        )
    }

}
