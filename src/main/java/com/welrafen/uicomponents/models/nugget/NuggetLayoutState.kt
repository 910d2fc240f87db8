package com.welrafen.uicomponents.models.nugget

/**
 * Same two values as CarouselState, which maps onto this enum.
 */
enum class NuggetLayoutState {
    COLLAPSED,
    EXPANDED;

    val isExpanded: Boolean
        get() = this == EXPANDED

    val isCollapsed: Boolean
        get() = this == COLLAPSED
}
