/*
 * Places an element 20dp below the given reference and centres it horizontally by linking start
 * and end to the parent.
 */
package com.beltenex.raltelor.live.explorelivevents.ui.screens

import androidx.compose.ui.unit.dp
import androidx.constraintlayout.compose.ConstrainScope
import androidx.constraintlayout.compose.ConstrainedLayoutReference

class EmailLabelConstraints(private val emailLabel: ConstrainedLayoutReference):
    Function1<ConstrainScope, Unit> {
    override fun invoke(emailLabel: ConstrainScope) {
        // this.emailLabel is the stored reference, and the unqualified emailLabel is the scope
        // parameter.
        emailLabel.top.linkTo(this.emailLabel.bottom, 20.dp)
        emailLabel.start.linkTo(emailLabel.parent.start)
        emailLabel.end.linkTo(emailLabel.parent.end)
    }
}
