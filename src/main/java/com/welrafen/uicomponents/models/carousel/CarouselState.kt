package com.welrafen.uicomponents.models.carousel

import com.welrafen.uicomponents.models.nugget.NuggetLayoutState

/**
 * An Enum to store the carousel state
 */
enum class CarouselState {
    COLLAPSED,
    EXPANDED;

    /**
     * @return the equivalent to the nugget layout state
     */
    val toNuggetLayoutState: NuggetLayoutState
        // Maps one-to-one onto NuggetLayoutState, so nuggets follow the carousel's collapsed or
        // expanded state.
        get() = if (this == COLLAPSED) NuggetLayoutState.COLLAPSED else NuggetLayoutState.EXPANDED

    fun isExpanded(): Boolean = this == EXPANDED

    fun isCollapsed(): Boolean = this == COLLAPSED

    /**
     * With only two values, toggling twice gives back the starting state.
     */
    fun getToggle(): CarouselState =
        if (this == COLLAPSED) EXPANDED else COLLAPSED
}
