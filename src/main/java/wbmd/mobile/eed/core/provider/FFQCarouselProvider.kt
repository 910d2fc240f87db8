/*
 * Renders a quiz carousel for an EEDViewConfig, loading quiz items from PersoApiRepository and
 * passing user actions back through the listener. A launched effect collects the repository flow
 * and turns Loading, Success and Failure results into two Compose states, the item list and a
 * loading flag. Once loading ends with a non-empty list, the carousel is drawn and LoadedView is
 * sent, and item or view-all taps are forwarded as TAP actions.
 */
package wbmd.mobile.eed.core.provider

import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember

import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.collectLatest

import org.koin.java.KoinJavaComponent.inject

import wbmd.mobile.eed.core.ActionInput
import wbmd.mobile.eed.core.CarouselActionOutput
import wbmd.mobile.eed.core.EEDViewConfig
import wbmd.mobile.eed.core.EEDViewListener
import wbmd.mobile.eed.core.EEDViewType
import wbmd.mobile.eed.models.FFQItem
import wbmd.mobile.eed.models.toFFQItemList
import wbmd.mobile.eed.service.DataResource
import wbmd.mobile.eed.service.PersoApiRepository
import wbmd.mobile.eed.theme.EEDColorPallet
import wbmd.mobile.eed.theme.carousel.CarouselColor
import wbmd.mobile.eed.theme.carousel.CarouselTheme
import wbmd.mobile.eed.theme.carousel.CarouselType
import wbmd.mobile.eed.ui.FastFiveCarousel

@Composable
internal fun ProviderCarouselCard(
    view: EEDViewConfig,
    type: CarouselType,
    listener: EEDViewListener<CarouselActionOutput>,
    colorPallet: EEDColorPallet<CarouselColor>? = null) {
    // The Koin lookup is lazy, so the repository is resolved at its first value access inside the
    // fetch effect.
    val persoApiRepository: Lazy<PersoApiRepository> = inject(clazz = PersoApiRepository::class.java)
    val isBlocked = remember { mutableStateOf(false) }
    // Only FFQ_CAROUSEL draws anything; every other view type renders nothing.
    when (view.viewType) {
        EEDViewType.FFQ_CAROUSEL -> {
            CarouselTheme(type, colorPallet) {
                val items = remember { mutableStateOf(emptyList<FFQItem>()) }
                // Starts true, so nothing is drawn until the first Success or Failure arrives.
                val isLoading = remember { mutableStateOf(true) }
                // A Failure leaves the list empty, so the carousel stays hidden and no LoadedView
                // action is sent.
                if(isLoading.value.not() && items.value.isNotEmpty()) {
                    // Runs as an effect, so it fires once each time a loaded list is shown rather
                    // than on every recomposition.
                    LaunchedEffect(items.value) {
                        listener.onAction(actionInput = ActionInput.NONE, actionOutput = CarouselActionOutput.LoadedView)
                    }
                    // Every item's description is replaced with the same fixed sentence before
                    // display.
                    FastFiveCarousel(items = items.value.map { it.copy(description = "Test your knowledge with this quick quiz.") } ,
                                     viewAllItems = { listener.onAction(actionInput = ActionInput.TAP, actionOutput = CarouselActionOutput.ViewAll) },
                                     onTap = { item, index -> listener.onAction(actionInput = ActionInput.TAP, actionOutput = CarouselActionOutput.OpenFFQItem(ffqItem = item, position = index )) },
                                     withImages = (view.withImages ?: false))
                }
                // Keyed on Unit, so the fetch starts once when this enters composition and is not
                // restarted on recomposition.
                LaunchedEffect(Unit) {
                    // While blocked, skip fetching; the block is lifted again after 5 seconds.
                    if(isBlocked.value.not())
                    // A null subitemsCount passes a null limit; collectLatest cancels an
                    // unfinished handler when a newer result arrives.
                    persoApiRepository.value.getCarouselQuizzes(limit = view.subitemsCount?.toString()).collectLatest { result ->
                        when (result) {
                            is DataResource.Loading -> {
                                isLoading.value = true
                            }
                            is DataResource.Success -> {
                                items.value = result.value.data.toFFQItemList
                                isLoading.value = false
                            }
                            is DataResource.Failure -> {
                                items.value = emptyList()
                                isLoading.value = false
                            }
                        }
                    }
                    // Reached only after the repository flow completes, since collectLatest
                    // suspends until then.
                    isBlocked.value = true;
                    delay(timeMillis = 5000);
                    isBlocked.value = false;
                }
            }
        }

        else -> { }
    }

}
