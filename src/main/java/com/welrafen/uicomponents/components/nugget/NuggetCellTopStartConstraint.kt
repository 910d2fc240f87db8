/*
 * Constraint lambda pinning a composable to its parent's top-start corner; as an object, one
 * instance is shared.
 */
package com.welrafen.uicomponents.components.nugget

import androidx.constraintlayout.compose.ConstrainScope

private object NuggetCellTopStartConstraint : (ConstrainScope) -> Unit {
    override fun invoke(scope: ConstrainScope) {
        scope.top.linkTo(scope.parent.top)
        scope.start.linkTo(scope.parent.start)
    }
}
