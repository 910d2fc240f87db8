package com.beltenex.raltelor.live.explorelivevents.ui.common

import android.os.Parcelable
import kotlinx.parcelize.Parcelize
import kotlinx.parcelize.RawValue

/**
 * Colours, fonts, icons and images the host gives the live events screens.
 */
@Parcelize
data class StyleManager(
    var colors: @RawValue IExploreColors = ExploreColorsContainer(),
    var fonts: @RawValue IExploreFonts = ExploreFontsContainer(),
    var icons: @RawValue IExploreIcons = ExploreIconsContainer(),
    var images: @RawValue IExploreImages = ExploreImagesContainer()
) : Parcelable
