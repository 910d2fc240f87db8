/*
 * Shows the FFQ carousel as a feed row. Inside RaltelorTheme, Content builds an EEDHost that
 * declares an inline home-feed placement, supplies the eed_config string from remote config, and
 * maps carousel actions to the two constructor callbacks. It then passes that host and an
 * FFQCarouselColor palette to EEDViewWrapper.
 */
package com.raltelor.android.homescreen.feed.items

import androidx.compose.runtime.Composable
import androidx.compose.ui.platform.LocalContext
import com.raltelor.android.analytics.remoteconfig.RemoteConfig
import com.raltelor.android.drugs.ffqCarousel.FFQCarouselColor
import com.raltelor.android.homescreen.feed.RaltelorFeedItemType
import com.raltelor.android.theme.RaltelorTheme
import com.welrafen.mobilefeed.FeedRowItem
import wbmd.mobile.eed.core.ActionInput
import wbmd.mobile.eed.core.CarouselActionOutput
import wbmd.mobile.eed.core.EEDPosition
import wbmd.mobile.eed.core.EEDScreenType
import wbmd.mobile.eed.hosts.EEDHost
import wbmd.mobile.eed.hosts.EEDViewWrapper
import wbmd.mobile.eed.models.FFQItem
import wbmd.mobile.eed.theme.carousel.CarouselColor

/**
 * Row item that shows the FFQ EED carousel in the home feed.
 *
 * @param onOpenFFQItem Callback when an FFQ item is opened, receives the full FFQItem
 * @param onViewAll Callback when "View All" is clicked
 */
class FFQFeedRowItem(
    private val onOpenFFQItem: (FFQItem) -> Unit,
    private val onViewAll: () -> Unit,
) : FeedRowItem {
    /**
     * The id is constant, so any two instances of this row share it.
     */
    override val domainId: String = "ffq-carousel"
    override val itemType: RaltelorFeedItemType = RaltelorFeedItemType.FFQ
    override var index: Int? = null

    @Composable
    override fun Content(onItemClick: (FeedRowItem) -> Unit) {
        // The carousel and its colors are built inside the Raltelor theme.
        RaltelorTheme {
            // The host is not remembered, so a new one, with a fresh config read, is created on
            // every recomposition.
            val ffqHost = object : EEDHost<CarouselActionOutput, CarouselColor> {
                override val eedPosition: EEDPosition = EEDPosition.INLINE
                override val eedScreenType: EEDScreenType = EEDScreenType.HOME_FEED

                override fun action(
                    actionInput: ActionInput,
                    actionOutput: CarouselActionOutput
                ) {
                    // Three outputs are handled, and LoadedView does nothing, so only item opens
                    // and View All reach the caller.
                    when (actionOutput) {
                        is CarouselActionOutput.OpenFFQItem -> {
                            onOpenFFQItem(actionOutput.ffqItem)
                        }

                        CarouselActionOutput.ViewAll -> {
                            onViewAll()
                        }

                        CarouselActionOutput.LoadedView -> { /* No-op */
                        }
                    }
                }

                // Read once when the host is created, through a newly constructed RemoteConfig
                // each time.
                override val eedConfig: String =
                    RemoteConfig().mFirebaseRemoteConfig.getString("eed_config")
            }

            val context = LocalContext.current
            // The palette is built from the composition's context, inside the theme block.
            val carouselColor = FFQCarouselColor(context)

            EEDViewWrapper(
                eedHost = ffqHost,
                eedColorPallet = carouselColor
            )
        }
    }

}
