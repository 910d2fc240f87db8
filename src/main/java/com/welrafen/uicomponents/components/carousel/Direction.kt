/*
 * Gives the two directions a carousel action can move in.
 */
package com.welrafen.uicomponents.components.carousel

enum class Direction {
    LEFT, RIGHT
}
