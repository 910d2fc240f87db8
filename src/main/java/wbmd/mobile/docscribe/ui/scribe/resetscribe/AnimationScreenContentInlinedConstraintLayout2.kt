/*
 * Wraps Measurer2.performLayout in a placement lambda, so these measurables and placeables are
 * laid out only when it runs with a PlacementScope.
 */
package wbmd.mobile.docscribe.ui.scribe.resetscribe

import androidx.compose.ui.layout.Placeable
import androidx.constraintlayout.compose.Measurer2

inline fun Measurer2.Content(
    measurables: List<androidx.compose.ui.layout.Measurable>,
    placeableMap: MutableMap<androidx.compose.ui.layout.Measurable, Placeable>
): Function1<Placeable.PlacementScope, Unit> {
    return {
        performLayout(
            it,
            measurables,
            placeableMap
        )
    }
}
