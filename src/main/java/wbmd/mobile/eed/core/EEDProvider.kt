package wbmd.mobile.eed.core

import androidx.compose.runtime.Composable
import wbmd.mobile.eed.theme.EEDColor
import wbmd.mobile.eed.theme.EEDView
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.collectLatest
import org.koin.java.KoinJavaComponent
import wbmd.mobile.eed.models.DriverType
import wbmd.mobile.eed.models.EEDScrollEvent
import wbmd.mobile.eed.models.toDriverActionOutput
import wbmd.mobile.eed.models.toEEDIcon
import wbmd.mobile.eed.models.FFQItem
import wbmd.mobile.eed.models.toFFQItemList
import wbmd.mobile.eed.service.DataResource
import wbmd.mobile.eed.service.PersoApiRepository
import wbmd.mobile.eed.theme.EEDColorPallet
import wbmd.mobile.eed.theme.carousel.CarouselColor
import wbmd.mobile.eed.theme.carousel.CarouselTheme
import wbmd.mobile.eed.theme.carousel.CarouselType
import wbmd.mobile.eed.theme.drive.DriverColor
import wbmd.mobile.eed.theme.drive.DriverTheme
import wbmd.mobile.eed.theme.nativeCard.FFQListColor
import wbmd.mobile.eed.theme.nativeCard.QuizNativeTheme
import wbmd.mobile.eed.ui.Driver
import wbmd.mobile.eed.ui.FastFiveCarousel
import wbmd.mobile.eed.ui.ffqList.FFQListView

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

@Composable
fun ProvideFFQListPage(
    listener: EEDViewListener<FFQListActionOutput>,
    pallet: EEDColorPallet<FFQListColor>? = null
) {
    QuizNativeTheme(colorPallet = pallet) {
        LaunchedEffect(Unit) {
            // LaunchedEffect(Unit) reports LoadedView once each time this enters composition, not
            // on recomposition.
            listener.onAction(ActionInput.NONE, FFQListActionOutput.LoadedView)
        }

        fun onFFQItemTap(item: FFQItem) {
            listener.onAction(ActionInput.TAP, FFQListActionOutput.OpenFFQItem(item))
        }

        fun onEndReachedMaxPage(scrollEvent: EEDScrollEvent) {
            listener.onAction(ActionInput.SCROLL, FFQListActionOutput.OnScrollEvent(scrollEvent))
        }

        FFQListView(
            onFFQItemTap = ::onFFQItemTap,
            onEndReachedMaxPage = ::onEndReachedMaxPage
        )
    }
}

@Composable
fun ProvideDriverView(
    view: EEDViewConfig,
    type: DriverType,
    listener: EEDViewListener<DriverActionOutput>,
    pallet: EEDColorPallet<DriverColor>? = null
) {
    // Other driver types render nothing and send no events.
    if (type == DriverType.FFQ || type == DriverType.PODCAST) {
        DriverTheme(colorPallet = pallet, driverType = type) {
            LaunchedEffect(Unit) {
                listener.onAction(ActionInput.NONE, DriverActionOutput.LoadedView)
            }

            fun onOpenDriverType() {
                listener.onAction(ActionInput.TAP, type.toDriverActionOutput)
            }

            Driver(
                name = view.title,
                description = view.description,
                type = type.toEEDIcon,
                onOpenDriverType = ::onOpenDriverType
            )
        }
    }
}

@Composable
fun ProviderCarouselCard(
    view: EEDViewConfig,
    type: CarouselType,
    listener: EEDViewListener<CarouselActionOutput>,
    pallet: EEDColorPallet<CarouselColor>? = null
) {
    // A lazy Koin delegate, so the repository is only resolved when the effect first reads it.
    val persoApiRepository: PersoApiRepository by KoinJavaComponent.inject(PersoApiRepository::class.java)
    // isBlocked is remembered outside the theme block, so it stays set if the view type changes
    // and later returns to FFQ_CAROUSEL.
    var isBlocked by remember { mutableStateOf(false) }

    // Other view types render nothing and never start the quiz request.
    if (view.viewType == EEDViewType.FFQ_CAROUSEL) {
        CarouselTheme(colorPallet = pallet, carouselType = type) {
            var items by remember { mutableStateOf<List<FFQItem>>(emptyList()) }
            var isLoading by remember { mutableStateOf(true) }

            fun onOpenFFQItem(item: FFQItem, position: Int) {
                listener.onAction(ActionInput.TAP, CarouselActionOutput.OpenFFQItem(item, position))
            }

            fun onViewAll() {
                listener.onAction(ActionInput.TAP, CarouselActionOutput.ViewAll)
            }

            // Nothing is drawn while loading, after a failure, or when the result is empty.
            if (!isLoading && items.isNotEmpty()) {
                // LaunchedEffect(Unit) reports LoadedView once each time this branch enters
                // composition, not on recomposition.
                LaunchedEffect(Unit) {
                    listener.onAction(ActionInput.NONE, CarouselActionOutput.LoadedView)
                }
                // Every item's description is replaced with the same fixed text before display.
                val itemsDescription = items.map { it ->
                    it.copy(
                        description = "Test your knowledge with this quick quiz."
                    )
                }

                FastFiveCarousel(
                    items = itemsDescription,
                    onViewAll = ::onViewAll,
                    onOpenFFQItem = ::onOpenFFQItem
                )
            }

            LaunchedEffect(Unit) {
                if (!isBlocked) {
                    val flow = persoApiRepository.getCarouselQuizzes(
                        maxSize = view.subitemsCount?.toString()
                    )
                    // Each result only sets state, so a new emission leaves no earlier work to
                    // cancel.
                    flow.collectLatest { result ->
                        when (result) {
                            is DataResource.Loading -> isLoading = true
                            is DataResource.Success -> {
                                items = result.value.data.toFFQItemList
                                isLoading = false
                            }

                            is DataResource.Failure -> {
                                items = emptyList()
                                isLoading = false
                            }
                        }
                    }
                }

                // Block further loads for five seconds
                isBlocked = true
                // isBlocked stays true for 5000 ms, about five seconds, after the first collection
                // ends.
                delay(5000)
                isBlocked = false
            }
        }
    }
}
