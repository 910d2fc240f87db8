/*
 * Constraint lambda that anchors an element's bottom edge to the parent's bottom and sets no other
 * edge.
 */
package wbmd.mobile.docscribe.ui.scribe.resetscribe

import androidx.constraintlayout.compose.ConstrainScope

internal class ConstrainBottom : (ConstrainScope) -> Unit {
    override fun invoke(constrainAs: ConstrainScope) {
        constrainAs.bottom.linkTo(constrainAs.parent.bottom)
    }
}
