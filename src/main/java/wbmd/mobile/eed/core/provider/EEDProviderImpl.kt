/*
 * Picks the composable content for a list of view configurations. getRelevantView first narrows
 * the list to driver entries when there are any, and the first remaining entry's type chooses a
 * carousel card, a driver view, or a quiz list page. For that branch, the EEDView's listener and
 * palette are cast to the types it expects. Unmatched types and an empty list both give a
 * composable that draws nothing.
 */
package wbmd.mobile.eed.core.provider

import androidx.compose.runtime.Composable
import wbmd.mobile.eed.core.ActionOutput
import wbmd.mobile.eed.core.CarouselActionOutput
import wbmd.mobile.eed.core.DriverActionOutput
import wbmd.mobile.eed.core.EEDViewConfig
import wbmd.mobile.eed.core.EEDViewListener
import wbmd.mobile.eed.core.EEDViewType
import wbmd.mobile.eed.core.FFQListActionOutput
import wbmd.mobile.eed.models.toDriverType
import wbmd.mobile.eed.theme.EEDColor
import wbmd.mobile.eed.theme.EEDColorPallet
import wbmd.mobile.eed.theme.EEDView
import wbmd.mobile.eed.theme.carousel.CarouselColor
import wbmd.mobile.eed.theme.carousel.toCarouselType
import wbmd.mobile.eed.theme.drive.DriverColor
import wbmd.mobile.eed.theme.nativeCard.FFQListColor

class EEDProviderImpl<T: ActionOutput,L: EEDViewListener<T>,P: EEDColor<P>> : EEDProvider<T, L, P> {
    @Composable
    override fun view(viewTypes: List<EEDViewConfig>, eedView: EEDView<T,P>): @Composable () -> Unit {
        val relevantConfig = getRelevantView(viewTypes)
        // When drivers are present, firstConfig is always a driver type: for example,
        // [FFQ_CAROUSEL, PODCAST_DRIVER] narrows to [PODCAST_DRIVER] and reaches the driver
        // branch, so the carousel is skipped.
        return relevantConfig.firstOrNull()?.let { firstConfig ->
            {
                when (firstConfig.viewType) {
                    EEDViewType.FFQ_CAROUSEL -> {
                        ProviderCarouselCard(
                            view = firstConfig,
                            type = firstConfig.viewType.toCarouselType,
                            listener = eedView.listener as EEDViewListener<CarouselActionOutput>,
                            colorPallet = eedView.colorPallet as? EEDColorPallet<CarouselColor>
                        )
                    }

                    EEDViewType.SCRIBE_DRIVER,
                    EEDViewType.PODCAST_DRIVER,
                    EEDViewType.FFQ_DRIVER -> {
                        // Gets the whole narrowed list rather than only firstConfig, so every
                        // driver entry is passed on.
                        ProvideDriverView(
                            views = relevantConfig,
                            type = firstConfig.viewType.toDriverType,
                            listener = eedView.listener as EEDViewListener<DriverActionOutput>,
                            colorPallet = eedView.colorPallet as? EEDColorPallet<DriverColor>
                        )
                    }

                    EEDViewType.QUIZ_PAGE -> {
                        ProvideFFQListPage(
                            eedView.listener as EEDViewListener<FFQListActionOutput>,
                            eedView.colorPallet as? EEDColorPallet<FFQListColor>
                        )
                    }

                    else -> {}
                }
            }
        } ?: {

        }
    }
}
