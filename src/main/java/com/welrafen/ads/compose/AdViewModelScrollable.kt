package com.welrafen.ads.compose

import androidx.compose.ui.geometry.Offset

/**
 * A view model told about the scrolling of the list its ad slots sit in
 * (see [adLazyLoadOnScrollHelper]).
 */
interface AdViewModelScrollable {
    fun onScroll(offset: Offset)
    fun onScrollEnded()
}
