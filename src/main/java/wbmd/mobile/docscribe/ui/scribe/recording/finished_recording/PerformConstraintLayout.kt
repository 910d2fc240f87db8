/*
 * A placement block that hands the placement scope, the measurables and their measured placeables
 * to the measurer, which positions them; the placeables must already be measured when this runs.
 */
package wbmd.mobile.docscribe.ui.scribe.recording.finished_recording

import androidx.compose.ui.layout.Measurable
import androidx.compose.ui.layout.Placeable
import androidx.constraintlayout.compose.Measurer2

private class PerformConstraintLayout ( private val measurer: Measurer2
	, private val measurables: List<Measurable>
	, private val placeableMap: Map<Any, Placeable> ) : (Placeable.PlacementScope) -> Unit {

	override operator fun invoke (scope: Placeable.PlacementScope) {
		measurer.performLayout(
			scope,
			measurables,
			placeableMap
		)
	}
}
