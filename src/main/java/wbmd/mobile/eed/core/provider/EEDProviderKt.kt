/*
 * Keeps the configurations whose type is in EEDViewType.getAllDrivers(), and returns the input
 * unchanged when none of them match.
 */
@file:JvmName("EEDProviderKt")

package wbmd.mobile.eed.core.provider

import wbmd.mobile.eed.core.EEDViewConfig
import wbmd.mobile.eed.core.EEDViewType

internal fun getRelevantView(viewConfig: List<EEDViewConfig>): List<EEDViewConfig> {
    return viewConfig.filter { EEDViewType.getAllDrivers().contains(it.viewType) }.ifEmpty { viewConfig }
}
