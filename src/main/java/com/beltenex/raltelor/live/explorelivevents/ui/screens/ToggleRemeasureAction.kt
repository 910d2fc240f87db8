/*
 * Action that flips a boolean state so its readers are invalidated, then marks the inline-DSL
 * constraint set dirty so it is treated as changed.
 */
package com.beltenex.raltelor.live.explorelivevents.ui.screens

import androidx.compose.runtime.MutableState
import androidx.constraintlayout.compose.ConstraintSetForInlineDsl

class ToggleRemeasureAction(
    private val remeasureRequesterState: MutableState<Boolean>,
    private val constraintSet: ConstraintSetForInlineDsl
) : () -> Unit {
    override fun invoke() {
        remeasureRequesterState.value = !remeasureRequesterState.value
        constraintSet.setKnownDirty(true)
    }
}
