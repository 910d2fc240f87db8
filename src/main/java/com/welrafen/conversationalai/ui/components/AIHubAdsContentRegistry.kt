/*
 * Holds one mutable, nullable AIHubAdsContentProvider, which stays null until something assigns
 * it.
 */
package com.welrafen.conversationalai.ui.components

object AIHubAdsContentRegistry {
    var provider: AIHubAdsContentProvider? = null
}
