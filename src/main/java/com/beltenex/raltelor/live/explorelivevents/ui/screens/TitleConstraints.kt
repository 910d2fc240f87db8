/*
 * Places an element 20dp below the given reference and centres it horizontally within the parent.
 */
package com.beltenex.raltelor.live.explorelivevents.ui.screens

import androidx.compose.ui.unit.dp
import androidx.constraintlayout.compose.ConstrainScope
import androidx.constraintlayout.compose.ConstrainedLayoutReference

class TitleConstraints(private val title: ConstrainedLayoutReference):
    Function1<ConstrainScope, Unit> {
    override fun invoke(title: ConstrainScope) {
        // this.title is the constructor reference, and the bare title is the scope being
        // constrained.
        title.top.linkTo(this.title.bottom, 20.dp)
        title.start.linkTo(title.parent.start)
        title.end.linkTo(title.parent.end)
    }
}
