/*
 * Converts EEDViewType to DriverType, and maps each DriverType to its action output and icon id.
 * toDriverType returns FFQ for any view type that is not a driver, so a real FFQ driver can only
 * be told apart from that fallback through isDriverType.
 */
package wbmd.mobile.eed.models

import wbmd.mobile.eed.core.DriverActionOutput
import wbmd.mobile.eed.core.EEDViewType
import wbmd.mobile.eed.extensions.EEDIcons

val EEDViewType.toDriverType: DriverType
    get() = when (this) {
        EEDViewType.FFQ_DRIVER -> DriverType.FFQ
        EEDViewType.PODCAST_DRIVER -> DriverType.PODCAST
        EEDViewType.SCRIBE_DRIVER -> DriverType.SCRIBE
        else -> DriverType.FFQ
    }

/**
 * This when is exhaustive over DriverType with no else, so adding a new driver type forces a new
 * branch here and in toEEDIcon.
 */
val DriverType.toDriverActionOutput: DriverActionOutput
    get() = when (this) {
        DriverType.FFQ -> DriverActionOutput.ShowFFQFeedScreen
        DriverType.PODCAST -> DriverActionOutput.ShowPodcastHubScreen
        DriverType.SCRIBE -> DriverActionOutput.ShowScribeScreen
    }

val DriverType.toEEDIcon: Int
    get() = when (this) {
        DriverType.FFQ -> EEDIcons.EEDDriverQuiz
        DriverType.PODCAST -> EEDIcons.EEDDriverPodcast
        DriverType.SCRIBE -> EEDIcons.EEDDDriverScribe
    }

val EEDViewType.isDriverType: Boolean
    get() = when (this) {
        EEDViewType.FFQ_DRIVER,
        EEDViewType.PODCAST_DRIVER,
        EEDViewType.SCRIBE_DRIVER,
        -> true

        else -> false
    }

val DriverType.isScribeType: Boolean
    get() = this == DriverType.SCRIBE
