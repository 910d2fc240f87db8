/*
 * A reusable constraint block that anchors a composable's top edge to its parent's top edge.
 */
package wbmd.mobile.docscribe.ui.scribe.recording.finished_recording

import androidx.constraintlayout.compose.ConstrainScope

private object LinkTopToParentTop : (ConstrainScope) -> Unit {
	override operator fun invoke (constrainAs: ConstrainScope) {
		constrainAs.top.linkTo(anchor = constrainAs.parent.top)
	}
}
