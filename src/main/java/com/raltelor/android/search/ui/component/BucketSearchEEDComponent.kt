/*
 * Shows an EED host view for the search screen at the bottom position, with no config string, and
 * passes each action's output to the caller's onAction callback.
 */
package com.raltelor.android.search.ui.component

import androidx.compose.foundation.layout.Box
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import wbmd.mobile.eed.core.ActionInput
import wbmd.mobile.eed.core.DriverActionOutput
import wbmd.mobile.eed.core.EEDPosition
import wbmd.mobile.eed.core.EEDScreenType
import wbmd.mobile.eed.hosts.EEDHostView
import wbmd.mobile.eed.hosts.EEDViewWrapper
import wbmd.mobile.eed.theme.drive.DriverColor

@Composable
fun BucketSearchEEDComponent(
    modifier: Modifier,
    onAction: (DriverActionOutput) -> Unit
) {
    // Sizing and placement come from the caller's modifier, and the content sits at the top-start
    // corner.
    Box(modifier = modifier, contentAlignment = Alignment.TopStart) {
        // The anonymous host object is made again on each recomposition, and its getters always
        // return the same values.
        EEDViewWrapper(
            eedHostView = object: EEDHostView<DriverActionOutput, DriverColor> {
                override val eedScreenType: EEDScreenType
                    get() = EEDScreenType.SEARCH
                override val eedPosition: EEDPosition
                    get() = EEDPosition.SCREEN_BOTTOM
                override val eedConfig: String?
                    get() = null

                // The actionInput argument is dropped, so the caller never sees it.
                override fun action(actionInput: ActionInput, actionOutput: DriverActionOutput) {
                    onAction.invoke(actionOutput)
                }
            }
        )
    }
}
