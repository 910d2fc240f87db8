/*
 * Lists the kinds of carousel action; arrow clicks are the only kind.
 */
package com.welrafen.uicomponents.components.carousel

enum class ActionType {
    CLICK_ARROW
}
