/*
 * Places the measured children of the passkey screen's constraint layout by passing the placement
 * scope to the measurer.
 */
package wbmd.mobile.dialer.ui.screens.passkey

import androidx.compose.ui.layout.Measurable
import androidx.compose.ui.layout.Placeable
import androidx.constraintlayout.compose.Measurer2

class PasskeyScreenConstraintPlacement(
    private val measurer: Measurer2,
    private val measurables: List<Measurable>,
    private val placeableMap: Map<Measurable, Placeable>,
) : (Placeable.PlacementScope) -> Unit {
    /**
     * The map must hold the placeables measured from this same measurables list.
     */
    override fun invoke(scope: Placeable.PlacementScope) {
        measurer.performLayout(
            placementScope = scope,
            measurables = measurables,
            placeableMap = placeableMap,
        )
    }

}
