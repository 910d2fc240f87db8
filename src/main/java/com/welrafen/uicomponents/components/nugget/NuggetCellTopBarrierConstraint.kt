/*
 * Constraint lambda that links a composable's top edge to the horizontal anchor passed in; start,
 * end and bottom are left untouched here.
 */
package com.welrafen.uicomponents.components.nugget

import androidx.constraintlayout.compose.ConstrainScope
import androidx.constraintlayout.compose.ConstraintLayoutBaseScope

private class NuggetCellTopBarrierConstraint(
    private val topBarrier: ConstraintLayoutBaseScope.HorizontalAnchor
) : (ConstrainScope) -> Unit {
    override fun invoke(scope: ConstrainScope) {
        scope.top.linkTo(topBarrier)
    }
}
