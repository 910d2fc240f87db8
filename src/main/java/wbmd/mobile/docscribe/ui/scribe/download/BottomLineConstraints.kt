/*
 * Supplies a reusable constrainAs block that places a composable directly below a horizontal
 * anchor line and centers it horizontally within the parent.
 */
package wbmd.mobile.docscribe.ui.scribe.download

import androidx.constraintlayout.compose.ConstrainScope
import androidx.constraintlayout.compose.ConstraintLayoutBaseScope

internal class BottomLineConstraints(private val bottomline: ConstraintLayoutBaseScope.HorizontalAnchor) :
    (ConstrainScope) -> Unit {
    override fun invoke(constrainAs: ConstrainScope) = with(constrainAs) {
        top.linkTo(bottomline)
        start.linkTo(parent.start)
        end.linkTo(parent.end)
    }
}
