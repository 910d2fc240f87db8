/*
 * Two-value nugget layout state, with a boolean check for each value.
 */
package com.welrafen.uicomponents.models.nugget

enum class NuggetLayoutState {
    COLLAPSED,
    EXPANDED;

    fun isExpanded(): Boolean = this == EXPANDED

    fun isCollapsed(): Boolean = this == COLLAPSED
}
