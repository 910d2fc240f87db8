/*
 * Puts an element directly below the reference given at construction and centres it horizontally
 * between the parent's start and end.
 */
package com.beltenex.raltelor.live.explorelivevents.ui.screens

import androidx.constraintlayout.compose.ConstrainScope
import androidx.constraintlayout.compose.ConstrainedLayoutReference

class CloseIconConstraints(private val closeIcon: ConstrainedLayoutReference):
    Function1<ConstrainScope, Unit> {
    override fun invoke(closeIcon: ConstrainScope) {
        // The parameter shadows the property, so this.closeIcon is the stored reference, not the
        // scope being constrained.
        closeIcon.top.linkTo(this.closeIcon.bottom)
        closeIcon.start.linkTo(closeIcon.parent.start)
        closeIcon.end.linkTo(closeIcon.parent.end)
    }
}
