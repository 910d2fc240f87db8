/*
 * Placement lambda that hands the placement scope, the child measurables and their placeables to
 * the measurer's performLayout, and does no positioning of its own.
 */
package wbmd.mobile.docscribe.ui.scribe.resetscribe

import androidx.compose.ui.layout.Measurable
import androidx.compose.ui.layout.Placeable
import androidx.constraintlayout.compose.Measurer2

internal class ResetScreenPlacement(
    private val measurer: Measurer2,
    private val measurables: List<Measurable>,
    private val placeableMap: Map<Measurable, Placeable?>
) : (Placeable.PlacementScope) -> Unit {
            override fun invoke(scope: Placeable.PlacementScope) {
                // Map entries may be null, so performLayout receives children that have no
                // placeable.
                this.measurer.performLayout(scope, this.measurables, this.placeableMap)
            }
        }
