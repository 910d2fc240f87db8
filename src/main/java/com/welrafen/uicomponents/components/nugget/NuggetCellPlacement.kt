/*
 * Wraps a ConstraintLayout placement step as a function of the placement scope: invoking it passes
 * the measurables and the map of measured placeables to the measurer, which positions them.
 */
package com.welrafen.uicomponents.components.nugget

import androidx.compose.ui.layout.Measurable
import androidx.compose.ui.layout.Placeable
import androidx.constraintlayout.compose.Measurer2

private class NuggetCellPlacement(
    private val measurer: Measurer2,
    private val measurables: List<Measurable>,
    private val placeableMap: MutableMap<Any, Placeable>
) : (Placeable.PlacementScope) -> Unit {
    override fun invoke(scope: Placeable.PlacementScope) {
        return measurer.performLayout(scope, measurables, placeableMap)
    }
}
