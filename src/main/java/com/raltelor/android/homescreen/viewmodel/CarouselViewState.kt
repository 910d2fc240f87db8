/*
 * Immutable snapshot of the carousel screen, with defaults of an empty nugget list, an expanded
 * layout and shaking allowed.
 */
package com.raltelor.android.homescreen.viewmodel

import com.welrafen.uicomponents.models.carousel.CarouselState
import com.welrafen.uicomponents.models.nugget.NuggetModel

data class CarouselViewState(
    val nuggetList: List<NuggetModel> = emptyList(),
    val carouselState: CarouselState = CarouselState.EXPANDED,
    val shakeAvailable: Boolean = true
)
