package com.beltenex.raltelor.live.explorelivevents.ui.common

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

/**
 * Colours, fonts, icons and images the host gives the live events screens.
 */
@Parcelize
data class StyleManager(
    var colors: ExploreColorsContainer = ExploreColorsContainer(),
    var fonts: ExploreFontsContainer = ExploreFontsContainer(),
    var icons: ExploreIconsContainer = ExploreIconsContainer(),
    var images: ExploreImagesContainer = ExploreImagesContainer()
) : Parcelable
