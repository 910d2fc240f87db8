/*
 * Wraps a placement step as a function object: when invoked in a placement scope, it hands the
 * measurer the measurables and their placeable map to lay them out.
 */
package wbmd.mobile.docscribe.ui.scribe.download

import androidx.compose.ui.layout.Measurable
import androidx.compose.ui.layout.Placeable
import androidx.constraintlayout.compose.Measurer2

class MeasureLayoutBlock(
    private val measurer: Measurer2,
    private val measurables: List<Measurable>,
    private val placeableMap: MutableMap<Measurable, Placeable?>
) : (Placeable.PlacementScope) -> Unit {
    override fun invoke(scope: Placeable.PlacementScope) {
        measurer.performLayout(
            scope,
            measurables,
            placeableMap
        )
    }
}
