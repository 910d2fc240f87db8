/*
 * A reusable constraint block that anchors a composable's bottom edge to its parent's bottom edge.
 */
package wbmd.mobile.docscribe.ui.scribe.recording.finished_recording

import androidx.constraintlayout.compose.ConstrainScope

private object LinkBottomToParentBottom : (ConstrainScope) -> Unit {
	override operator fun invoke (constrainAs: ConstrainScope) {
		constrainAs.bottom.linkTo(anchor = constrainAs.parent.bottom)
	}
}
