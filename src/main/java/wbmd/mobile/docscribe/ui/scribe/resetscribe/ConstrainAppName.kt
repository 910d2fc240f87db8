/*
 * Constraint lambda that pins an element to the parent's top edge and centers it horizontally in
 * the parent.
 */
package wbmd.mobile.docscribe.ui.scribe.resetscribe

import androidx.constraintlayout.compose.ConstrainScope

internal class ConstrainAppName : (ConstrainScope) -> Unit {
    override fun invoke(constrainAs: ConstrainScope) {
        constrainAs.top.linkTo(constrainAs.parent.top)
        constrainAs.centerHorizontallyTo(constrainAs.parent)
    }
}
