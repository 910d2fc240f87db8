/*
 * Places an element 20dp below the given reference and centres it horizontally within the parent.
 */
package com.beltenex.raltelor.live.explorelivevents.ui.screens

import androidx.compose.ui.unit.dp
import androidx.constraintlayout.compose.ConstrainScope
import androidx.constraintlayout.compose.ConstrainedLayoutReference

class TimeConstraints(private val time: ConstrainedLayoutReference):
    Function1<ConstrainScope, Unit> {
    override fun invoke(time: ConstrainScope) {
        // this.time is the stored reference, and the unqualified time is the scope parameter.
        time.top.linkTo(this.time.bottom, 20.dp)
        time.start.linkTo(time.parent.start)
        time.end.linkTo(time.parent.end)
    }
}
