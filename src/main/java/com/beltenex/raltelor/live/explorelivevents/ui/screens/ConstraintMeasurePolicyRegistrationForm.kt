/*
 * Measures and places the constraint layout's children by passing the work to the measurer, using
 * a fixed constraint set and optimization level. The placeables map filled during measurement is
 * the same one the placement block reads, so measuring must finish before placement runs. Reading
 * the two shared states inside measure ties remeasurement to content writes and to remeasure
 * requests.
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
    private val contentTracker: MutableState<Unit?>,
    private val measurer: Measurer2,
    private val constraintSet: ConstraintSetForInlineDsl,
    private val optimizationLevel: Int,
    private val remeasureRequesterState: MutableState<Boolean>
) : MeasurePolicy {
    override fun MeasureScope.measure(measurables: List<Measurable>, constraints: Constraints): MeasureResult {
        val placeables = mutableMapOf<Measurable, Placeable>()
        // Read so that content changes trigger a remeasure
        contentTracker.value
        with(measurer) {
            // performMeasure fills in a placeable for the measurables and returns the overall size
            // used below.
            val layoutSize = performMeasure(
                constraints, layoutDirection, constraintSet, measurables,
                placeables, optimizationLevel
            )
            val layoutWidth = layoutSize.width
            val layoutHeight = layoutSize.height
            // Read so that remeasure requests are observed
            remeasureRequesterState.value
            return layout(layoutWidth, layoutHeight) {
                with(measurer) { performLayout(measurables, placeables) }
            }
        }
    }

}
