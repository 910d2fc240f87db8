/*
 * Semantics block that registers the given ConstraintLayout Measurer2 as the design-info provider
 * on the node it is applied to.
 */
package com.beltenex.raltelor.live.explorelivevents.ui.screens

import androidx.compose.ui.semantics.SemanticsPropertyReceiver
import androidx.constraintlayout.compose.Measurer2
import androidx.constraintlayout.compose.setDesignInfoProvider

class SetDesignInfoProvider(
    private val measurer: Measurer2
) : (SemanticsPropertyReceiver) -> Unit {
    override fun invoke(receiver: SemanticsPropertyReceiver) {
        receiver.setDesignInfoProvider(measurer)
    }
}
