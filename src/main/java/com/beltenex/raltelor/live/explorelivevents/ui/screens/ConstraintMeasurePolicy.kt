/*
 * Measures and places ConstraintLayout children in two phases. First, the measurer sizes every
 * measurable against the constraint set and fills a placeable map. Then the layout block positions
 * the children from that same map. Two state values are read during measurement, so a change to
 * either triggers a fresh measure pass.
 */
package com.beltenex.raltelor.live.explorelivevents.ui.screens

import androidx.compose.runtime.MutableState
import androidx.compose.ui.layout.Measurable
import androidx.compose.ui.layout.MeasurePolicy
import androidx.compose.ui.layout.MeasureResult
import androidx.compose.ui.layout.MeasureScope
import androidx.compose.ui.layout.Placeable
import androidx.compose.ui.unit.Constraints
import androidx.constraintlayout.compose.ConstraintSetForInlineDsl
import androidx.constraintlayout.compose.Measurer2

class ConstraintMeasurePolicy(
    private val contentTracker: MutableState<Int>,
    private val measurer: Measurer2,
    private val constraintSet: ConstraintSetForInlineDsl,
    private val optimizationLevel: Int,
    private val remeasureRequesterState: MutableState<Boolean>,
) : MeasurePolicy {
    override fun MeasureScope.measure(
        measurables: List<Measurable>,
        constraints: Constraints,
    ): MeasureResult {
        // performMeasure fills this map and performLayout reads it, so it is made fresh on each
        // pass and must be filled before placement runs.
        val placeableMap = linkedMapOf<Measurable, Placeable>()
        // Reading the states subscribes this measure pass to their changes
        contentTracker.value
        val size =
            measurer.performMeasure(
                constraints,
                layoutDirection,
                constraintSet,
                measurables,
                placeableMap,
                optimizationLevel,
            )
        // This read happens inside measurement, so a change to the remeasure flag invalidates this
        // pass even when the content is unchanged.
        remeasureRequesterState.value
        // The container takes the size the measurer computed, so the parent's constraints reach it
        // only through performMeasure.
        return layout(size.width, size.height) {
            with(
                measurer,
            ) {
                performLayout(measurables, placeableMap)
            }
        }
    }
}
