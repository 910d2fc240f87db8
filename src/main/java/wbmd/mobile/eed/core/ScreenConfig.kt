/*
 * Holds one screen's type, read from JSON through ScreenTypeAdapter, and its view configurations.
 */
package wbmd.mobile.eed.core

import com.google.gson.annotations.JsonAdapter
import wbmd.mobile.eed.extensions.ScreenTypeAdapter

data class ScreenConfig (
    @JsonAdapter(ScreenTypeAdapter::class)
    val screenType: EEDScreenType,

    val views: List<EEDViewConfig>
)
