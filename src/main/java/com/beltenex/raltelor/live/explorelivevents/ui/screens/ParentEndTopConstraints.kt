/*
 * A shared instance that pins an element to the parent's top-end corner, inset 10dp from both
 * edges.
 */
package com.beltenex.raltelor.live.explorelivevents.ui.screens

import androidx.compose.ui.unit.dp
import androidx.constraintlayout.compose.ConstrainScope

object ParentEndTopConstraints: Function1<ConstrainScope, Unit> {
    override fun invoke(targetLabel: ConstrainScope) {
        targetLabel.top.linkTo(targetLabel.parent.top, 10.dp)
        targetLabel.end.linkTo(targetLabel.parent.end, 10.dp)
    }
}
