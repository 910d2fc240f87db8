/*
 * Pairs a carousel action kind with its direction, carried in the data field.
 */
package com.welrafen.uicomponents.components.carousel

data class CarouselAction(val data: Direction, val type: ActionType)
