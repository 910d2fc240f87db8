/*
 * Places an element 40dp below the given reference, a wider gap than the sibling rules use, and
 * centres it horizontally in the parent.
 */
package com.beltenex.raltelor.live.explorelivevents.ui.screens

import androidx.compose.ui.unit.dp
import androidx.constraintlayout.compose.ConstrainScope
import androidx.constraintlayout.compose.ConstrainedLayoutReference

class EventTitleConstraints(private val eventTitle: ConstrainedLayoutReference):
    Function1<ConstrainScope, Unit> {
    override fun invoke(eventTitle: ConstrainScope) {
        // this.eventTitle is the stored reference, and the bare name is the scope.
        eventTitle.top.linkTo(this.eventTitle.bottom, 40.dp)
        eventTitle.start.linkTo(eventTitle.parent.start)
        eventTitle.end.linkTo(eventTitle.parent.end)
    }
}
