/*
 * Takes the first view config and returns a composable that picks the driver, quiz list page or
 * carousel provider by its view type. The EEDView's listener and color pallet are cast to the
 * output and color types each provider expects. The pallet uses as?, so a pallet of another type
 * is passed as null, the provider's default.
 */
package wbmd.mobile.eed.core

import androidx.compose.runtime.Composable
import wbmd.mobile.eed.models.toDriverType
import wbmd.mobile.eed.theme.EEDColor
import wbmd.mobile.eed.theme.EEDColorPallet
import wbmd.mobile.eed.theme.EEDView
import wbmd.mobile.eed.theme.carousel.CarouselColor
import wbmd.mobile.eed.theme.carousel.toCarouselType
import wbmd.mobile.eed.theme.drive.DriverColor
import wbmd.mobile.eed.theme.nativeCard.FFQListColor

class EEDProviderImpl<T : ActionOutput,L: EEDViewListener<T>, P : EEDColor<P>> :
    EEDProvider<T, L, P> {
    @Composable
    override fun view(
        viewTypes: List<EEDViewConfig>,
        eedView: EEDView<T, P>
    ): @Composable () -> Unit {
        // An empty list yields a composable that draws nothing, and configs after the first are
        // ignored.
        val eedViewConfig = viewTypes.firstOrNull() ?: return { /* Empty composable for null case */ }
        return {
            // The view type is read when the returned lambda runs during composition, and any
            // other view type draws nothing.
            when (eedViewConfig.viewType) {
                // Both driver view types map through toDriverType, and ProvideDriverView draws
                // only for the FFQ or PODCAST driver type.
                EEDViewType.FFQ_DRIVER, EEDViewType.PODCAST_DRIVER -> {
                    ProvideDriverView(
                        view = eedViewConfig,
                        type = eedViewConfig.viewType.toDriverType,
                        listener = eedView.listener as EEDViewListener<DriverActionOutput>,
                        pallet = (eedView.colorPallet as? EEDColorPallet<DriverColor>)
                    )
                }
                EEDViewType.QUIZ_PAGE -> {
                    ProvideFFQListPage(
                        listener = eedView.listener as EEDViewListener<FFQListActionOutput>,
                        pallet = (eedView.colorPallet as? EEDColorPallet<FFQListColor>)
                    )
                }
                EEDViewType.FFQ_CAROUSEL -> {
                    ProviderCarouselCard(
                        view = eedViewConfig,
                        type = eedViewConfig.viewType.toCarouselType,
                        listener = eedView.listener as EEDViewListener<CarouselActionOutput>,
                        pallet = (eedView.colorPallet as? EEDColorPallet<CarouselColor>)
                    )
                }
                else -> {}
            }
        }
    }
}
