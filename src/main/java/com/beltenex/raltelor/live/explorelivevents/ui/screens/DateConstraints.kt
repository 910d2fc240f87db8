/*
 * Places an element 10dp below the given reference and centres it horizontally within the parent.
 */
package com.beltenex.raltelor.live.explorelivevents.ui.screens

import androidx.compose.ui.unit.dp
import androidx.constraintlayout.compose.ConstrainScope
import androidx.constraintlayout.compose.ConstrainedLayoutReference

class DateConstraints(private val date: ConstrainedLayoutReference):
    Function1<ConstrainScope, Unit> {
    override fun invoke(date: ConstrainScope) {
        // this.date is the constructor reference, while the bare date is the scope parameter being
        // constrained.
        date.top.linkTo(this.date.bottom, 10.dp)
        date.start.linkTo(date.parent.start)
        date.end.linkTo(date.parent.end)
    }
}
