/*
 * Places an element 20dp below the given reference and centres it horizontally within the parent.
 */
package com.beltenex.raltelor.live.explorelivevents.ui.screens

import androidx.compose.ui.unit.dp
import androidx.constraintlayout.compose.ConstrainScope
import androidx.constraintlayout.compose.ConstrainedLayoutReference

class IconConstraints(private val icon: ConstrainedLayoutReference):
    Function1<ConstrainScope, Unit> {
    override fun invoke(icon: ConstrainScope) {
        // this.icon is the constructor reference, and the bare icon is the scope parameter.
        icon.top.linkTo(this.icon.bottom, 20.dp)
        icon.start.linkTo(icon.parent.start)
        icon.end.linkTo(icon.parent.end)
    }
}
