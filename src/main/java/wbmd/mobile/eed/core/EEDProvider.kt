package wbmd.mobile.eed.core

import androidx.compose.runtime.Composable
import wbmd.mobile.eed.theme.EEDColor
import wbmd.mobile.eed.theme.EEDView

/**
 * Defines the contract for EED provider implementations.
 *
 * EEDProvider is responsible for creating EED components.
 *
 * Type parameters:
 * @param T Represents the output type of EED actions
 * @param L The type of listener for EED view events, must extend EEDViewListener<T>
 * @param P The type of color theme for EED styling, must extend EEDColor
 */
interface EEDProvider<T : ActionOutput, L: EEDViewListener<T>, P : EEDColor<P>> {
    /**
     * Creates an EED view component based on the specified view type and configuration.
     *
     * This method is responsible for creating and configuring the appropriate EED component
     * based on the requested view type and provided configuration.
     *
     * @param viewTypes list of view configurations; only the first one is used
     * @param eedView Configuration view for the EED component
     */
    @Composable
    fun view(
        viewTypes: List<EEDViewConfig>,
        eedView: EEDView<T, P>
    ):  @Composable () -> Unit
}
