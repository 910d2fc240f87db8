/*
 * Shows a list of driver configs either as one themed Driver card or as a swipeable carousel that
 * advances on its own and has dot indicators. ProvideDriverView removes Scribe-type configs unless
 * GlobalConstants.isScribeAvailable, then sends two or more remaining configs to CarouselDriveView
 * and renders a single card itself otherwise. Each rendered card reports
 * DriverActionOutput.LoadedView when it enters composition and its type's own action output when
 * tapped, both through the same listener. In the carousel one pagerState is shared by the pager,
 * the auto-scroll effect and the indicator row.
 */
package wbmd.mobile.eed.core.provider

import androidx.compose.foundation.ExperimentalFoundationApi
import androidx.compose.foundation.background
import androidx.compose.foundation.interaction.collectIsDraggedAsState
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.pager.HorizontalPager
import androidx.compose.foundation.pager.rememberPagerState
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.unit.dp

import kotlinx.coroutines.delay

import wbmd.mobile.eed.config.GlobalConstants
import wbmd.mobile.eed.core.ActionInput
import wbmd.mobile.eed.core.DriverActionOutput
import wbmd.mobile.eed.core.EEDViewConfig
import wbmd.mobile.eed.core.EEDViewListener
import wbmd.mobile.eed.models.DriverType
import wbmd.mobile.eed.models.toDriverType
import wbmd.mobile.eed.models.toDriverActionOutput
import wbmd.mobile.eed.models.toEEDIcon
import wbmd.mobile.eed.models.isScribeType
import wbmd.mobile.eed.theme.EEDColorPallet
import wbmd.mobile.eed.theme.carousel.CarouselTheme
import wbmd.mobile.eed.theme.drive.DriverColor
import wbmd.mobile.eed.theme.drive.DriverTheme
import wbmd.mobile.eed.ui.Driver

@Composable
fun ProvideDriverView(views: List<EEDViewConfig>, type: DriverType, listener: EEDViewListener<DriverActionOutput>, colorPallet: EEDColorPallet<DriverColor>? = null) {
    // The filter runs only when Scribe is unavailable, so with Scribe available every config is
    // kept.
    val driverViews = if(GlobalConstants.isScribeAvailable) views else views.filter{!it.viewType.toDriverType.isScribeType}
    // Two or more remaining configs go to the carousel; zero or one is handled below.
    if(driverViews.size > 1){
        CarouselDriveView(driverViews, listener, colorPallet)
    }else{
        // If the filter removed everything, this falls back to the first unfiltered config, and an
        // empty views list throws NoSuchElementException here. For example, views = [SCRIBE] with
        // Scribe unavailable gives an empty driverViews, so the fallback is that SCRIBE config and
        // the check below returns without drawing anything.
        val driverConfig = driverViews.firstOrNull() ?: views.first()
        if(driverConfig.viewType.toDriverType.isScribeType && !GlobalConstants.isScribeAvailable){
            // Scribe drivers are not shown when Scribe is unavailable
            return
        }else {
            // The shown driver's own type, which differs from type when a Scribe driver came first.
            val driverType = driverConfig.viewType.toDriverType
            when (driverType) {
                // All three types render the same card, with colors and icon taken from
                // driverType.
                DriverType.FFQ, DriverType.PODCAST, DriverType.SCRIBE ->
                    DriverTheme(driverType, pallet = colorPallet) {
                        // Keyed on Unit, so LoadedView is sent once each time this card enters
                        // composition, not on every recomposition.
                        LaunchedEffect(key1 = Unit) {
                            listener.onAction(ActionInput.NONE, DriverActionOutput.LoadedView)
                        }
                        // Taps report the shown config's type, not the type parameter.
                        Driver(
                            title = driverConfig.title,
                            description = driverConfig.description,
                            icon = driverType.toEEDIcon,
                            onTap = {
                                listener.onAction(
                                    ActionInput.TAP, driverType.toDriverActionOutput
                                )
                            }
                        )
                    }
            }
        }
    }
}

@OptIn(ExperimentalFoundationApi::class)
@Composable
fun CarouselDriveView(driverViews: List<EEDViewConfig>, listener: EEDViewListener<DriverActionOutput>, colorPallet: EEDColorPallet<DriverColor>?) {
    Box(
        modifier = Modifier
            .fillMaxWidth(),
        contentAlignment = Alignment.TopStart
    ) {
        val circles = driverViews.size
        // The page count is read from this lambda and equals the number of configs.
        val pagerState = rememberPagerState {
            circles
        }
        Column(modifier = androidx.compose.ui.Modifier
            .fillMaxWidth()
            .height(130.dp),
            verticalArrangement = androidx.compose.foundation.layout.Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            // weight(1f) gives the pager whatever part of the fixed 130 dp height the indicator
            // row leaves free.
            HorizontalPager(pagerState, modifier = androidx.compose.ui.Modifier.weight(1f))
            { index ->
                val driverConfig = driverViews[index]
                val driverType = driverConfig.viewType.toDriverType
                DriverTheme(driverType, pallet = colorPallet) {
                    // Each page sends LoadedView when it is composed, so a page that the pager
                    // disposes and composes again sends it again.
                    LaunchedEffect(key1 = Unit) {
                        listener.onAction(ActionInput.NONE, DriverActionOutput.LoadedView)
                    }
                    Driver(
                        title = driverConfig.title,
                        description = driverConfig.description,
                        icon = driverType.toEEDIcon,
                        onTap = {
                            listener.onAction(
                                ActionInput.TAP, driverType.toDriverActionOutput
                            )
                        }
                    )
                }
            }
            // Becomes true while the user drags the pager.
            val isDragged by pagerState.interactionSource.collectIsDraggedAsState()
            // Auto-advance to the next page every 3 seconds while the user is not dragging
            LaunchedEffect(key1 = isDragged) {
                // The effect is keyed on isDragged, so starting or ending a drag cancels this loop
                // and restarts the 3-second timer.
                repeat(Int.MAX_VALUE) {
                    delay(3000)
                    // The modulo wraps the last page back to the first: with 3 pages, page 2 goes
                    // to (2 + 1) % 3 = 0.
                    if (!isDragged) pagerState.animateScrollToPage((pagerState.currentPage + 1) % circles)
                }
            }

            Row(
                modifier = Modifier
                    .fillMaxWidth(),
                horizontalArrangement = Arrangement.Center,
                verticalAlignment = Alignment.Top
            ) {
                // Dots are drawn only when there is more than one page.
                if (circles > 1) {
                    repeat(circles) { iteration ->
                        val color =
                            if (pagerState.currentPage == iteration) CarouselTheme.colors.activeCircle else CarouselTheme.colors.inActiveCircle
                        // Each dot is a 7 dp circle with 5 dp of space on each side.
                        Box(
                            modifier = Modifier
                                .padding(start = 5.dp, top = 2.dp, end = 5.dp, bottom = 2.dp)
                                .clip(CircleShape)
                                .background(color)
                                .size(7.dp)
                        )
                    }
                }
            }
        }
    }
}
