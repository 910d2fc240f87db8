/*
 * Declares a composable factory that takes view configurations and an EEDView carrying a listener
 * and color palette, and returns the content to display.
 */
package wbmd.mobile.eed.core.provider

import androidx.compose.runtime.Composable
import wbmd.mobile.eed.core.ActionOutput
import wbmd.mobile.eed.core.EEDViewConfig
import wbmd.mobile.eed.core.EEDViewListener
import wbmd.mobile.eed.theme.EEDColor
import wbmd.mobile.eed.theme.EEDView

interface EEDProvider<T: ActionOutput,L: EEDViewListener<T>,P: EEDColor<P>> {
    @Composable
    fun view(viewTypes: List<EEDViewConfig>, eedView: EEDView<T,P>): @Composable () -> Unit
}
