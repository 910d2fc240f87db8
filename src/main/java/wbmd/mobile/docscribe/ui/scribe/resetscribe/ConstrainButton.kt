/*
 * Constraint lambda that stretches an element vertically between two references: below appName and
 * above button.
 */
package wbmd.mobile.docscribe.ui.scribe.resetscribe

import androidx.constraintlayout.compose.ConstrainScope
import androidx.constraintlayout.compose.ConstrainedLayoutReference
import androidx.constraintlayout.compose.Dimension

internal class ConstrainButton(
    private val appName: ConstrainedLayoutReference,
    private val button: ConstrainedLayoutReference
) : (ConstrainScope) -> Unit {

    override fun invoke(constrainAs: ConstrainScope) {
        constrainAs.top.linkTo(this.appName.bottom)
        constrainAs.bottom.linkTo(this.button.top)
        // fillToConstraints makes the height equal to the gap between the two anchors, not the
        // content's own height.
        constrainAs.height = Dimension.fillToConstraints
    }
}
