/*
 * Describes one configured view: a type and placement decoded from JSON by custom Gson adapters,
 * plus optional text and counts.
 */
package wbmd.mobile.eed.core

import com.google.gson.annotations.JsonAdapter
import wbmd.mobile.eed.extensions.EEDViewTypeAdapter
import wbmd.mobile.eed.extensions.PositionTypeAdapter

/**
 * EEDManager.viewTypeConfigs keeps only the configs whose position matches the one requested.
 */
data class EEDViewConfig(
    @JsonAdapter(EEDViewTypeAdapter::class)
    val viewType: EEDViewType,

    @JsonAdapter(PositionTypeAdapter::class)
    val position: EEDPosition,
    val title: String? = null,
    val description: String? = null,
    val startIndex: Int? = null,
    val subitemsCount: Int? = null,
    val withImages: Boolean? = false
)
