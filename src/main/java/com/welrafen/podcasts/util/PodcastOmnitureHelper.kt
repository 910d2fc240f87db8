/*
 * Builds analytics action and page-view calls for podcast screens and hands each one to
 * OmnitureTracker. Action calls read their fields from an episode's ContentMetaData, while page
 * views look up tracking metadata by guid. markDeferredOmnitureAction can store an action in the
 * companion object, where all helper instances share it. The next page view copies that action's
 * module, link and data map into itself and then clears it.
 */
package com.welrafen.podcasts.util

import com.welrafen.omniture.Action
import com.welrafen.omniture.OmnitureTracker
import com.welrafen.omniture.PageView
import com.welrafen.podcasts.modelpojo.ContentMetaData

class PodcastOmnitureHelper {

    companion object {
        /**
         * Set by markDeferredOmnitureAction and reset to null in useDeferredAction, so a stored
         * action attaches to at most one page view.
         */
        var deferredAction: Action? = null

        /**
         * Host data is added first and network gate data second, so gate values win on duplicate
         * keys because putAll overwrites. A null source is skipped.
         */
        internal fun applyHostAndNetworkGateData(dataMap: MutableMap<String, Any>) {
            PodcastUtil.hostOmnitureData?.let { dataMap.putAll(it) }
            PodcastUtil.networkGateData?.let { dataMap.putAll(it) }
        }
    }

    fun sendOmnitureActionCall(
        module: String,
        link: String,
        episodeContentMetaData: ContentMetaData? = null,
        data: Map<String, Any>? = null
    ) {
        val actionBuilder = com.welrafen.omniture.Action.ActionBuilder()
        actionBuilder.mmodule(module)
        actionBuilder.mlink(link)
        // When episodeContentMetaData is null, each of these fields is sent as an empty string.
        actionBuilder.supporter(episodeContentMetaData?.supporter.orEmpty())
        actionBuilder.projectId(episodeContentMetaData?.projectId.orEmpty())
        actionBuilder.contentTypeId(episodeContentMetaData?.contentTypeId.orEmpty())
        actionBuilder.subProductName(episodeContentMetaData?.product.orEmpty()) // Use sub product from episode data
        actionBuilder.subProductId(episodeContentMetaData?.productId.orEmpty()) // Use sub product id from episode data
        actionBuilder.promoActivityId(episodeContentMetaData?.promoActivityId.orEmpty())
        actionBuilder.vdName(episodeContentMetaData?.videoName.orEmpty())
        actionBuilder.vdNameId(episodeContentMetaData?.videoNameId.orEmpty())
        actionBuilder.mediaToolIn(episodeContentMetaData?.toolin.orEmpty())
        actionBuilder.leadConceptId(episodeContentMetaData?.leadConceptId.orEmpty())
        actionBuilder.leadSpecialtyId(episodeContentMetaData?.leadSpecialtyId.orEmpty())
        actionBuilder.pgtitle(episodeContentMetaData?.videoName.orEmpty())
        actionBuilder.channel("news and perspectives") // Hardcoded channel
        actionBuilder.adobeGdprAuth(PodcastUtil.gdprAuthFlag)
        actionBuilder.encryptedNpiId(PodcastUtil.encryptedNPI)
        val action = actionBuilder.build()
        // These merges run after build, so the map is layered in order: builder fields, then host
        // data, then gate data, then the caller's data. On a key clash, the caller's data wins.
        applyHostAndNetworkGateData(action.dataMap)
        data?.let { action.dataMap.putAll(it) }
        val tracker = OmnitureTracker()

        tracker.sendAction(action)
    }

    fun sendOmniturePageViewCallWithDeferredAction(
        page: String,
        episodeMetaDataGuid: String? = null,
        channel: String? = "news and perspectives",  // Hardcoded channel
        additionalData: Map<String, Any>? = null,
        generatedPvid: String? = null
    ): String {
        // Page views take their metadata from this guid lookup rather than from a ContentMetaData
        // argument. A null lookup result also yields empty strings.
        val trackingMetaData = PodcastUtil.getTrackingMetaData(episodeMetaDataGuid)
        val pageViewBuilder = PageView.PageViewBuilder()
        pageViewBuilder.page(page)
        pageViewBuilder.channel(channel ?: "news and perspectives")  // Hardcoded channel
        pageViewBuilder.supporter(trackingMetaData?.supporter.orEmpty())
        pageViewBuilder.projectId(trackingMetaData?.projectId.orEmpty())
        pageViewBuilder.contentTypeId(trackingMetaData?.contentTypeId.orEmpty())
        pageViewBuilder.promoActivityId(trackingMetaData?.promoActivityId.orEmpty())
        pageViewBuilder.subProductName(trackingMetaData?.product.orEmpty())  // Use sub product from episode data
        pageViewBuilder.subProductId(trackingMetaData?.productId.orEmpty()) // Use sub product id from episode data
        pageViewBuilder.vdName(trackingMetaData?.videoName.orEmpty())
        pageViewBuilder.vdNameId(trackingMetaData?.videoNameId.orEmpty())
        pageViewBuilder.mediaToolIn(trackingMetaData?.toolin.orEmpty())
        pageViewBuilder.leadConceptId(trackingMetaData?.leadConceptId.orEmpty())
        pageViewBuilder.leadSpecialtyId(trackingMetaData?.leadSpecialtyId.orEmpty())
        pageViewBuilder.pgtitle(trackingMetaData?.videoName.orEmpty())
        pageViewBuilder.adobeGdprAuth(PodcastUtil.gdprAuthFlag)
        pageViewBuilder.encryptedNpiId(PodcastUtil.encryptedNPI)

        // The data map is captured here because useDeferredAction clears deferredAction. Reading
        // it afterwards would lose the deferred data.
        val tempData = deferredAction?.dataMap

        // IMPORTANT: Call useDeferredAction AFTER all other page view data has been set
        useDeferredAction(pageViewBuilder)

        val tracker = OmnitureTracker()
        val pageView = pageViewBuilder.build()
        applyHostAndNetworkGateData(pageView.dataMap)
        // Deferred data overrides host and gate values, and additionalData then overrides
        // everything before it.
        tempData?.let {
            pageView.dataMap.putAll(tempData)
        }
        additionalData?.let {
            pageView.dataMap.putAll(it)
        }
        // A null generatedPvid is passed on as an empty string. The string that sendPageView
        // returns is handed back to the caller.
        return tracker.sendPageView(pageView, generatedPvid ?: "")
    }

    fun markDeferredOmnitureAction(module: String, link: String, data: Map<String, Any>? = null): com.welrafen.omniture.Action {
        val actionBuilder = com.welrafen.omniture.Action.ActionBuilder()
        actionBuilder.mmodule(module)
        actionBuilder.mlink(link)
        val action = actionBuilder.build() // Create Action object
        data?.let { action.dataMap.putAll(it) }
        // This replaces any earlier deferred action that no page view has consumed yet.
        deferredAction = action
        return action
    }

    /**
     * Same as the three-argument form, with no extra data.
     */
    fun markDeferredOmnitureAction(module: String, link: String): com.welrafen.omniture.Action {
        return markDeferredOmnitureAction(module, link, null)
    }

    private fun useDeferredAction(pageView: PageView.PageViewBuilder) {
        if (deferredAction != null) {
            pageView.mmodule(deferredAction?.mmodule.toString())
            pageView.mlink(deferredAction?.mlink.toString())
            // Clearing the action here means a later page view will not repeat this module and
            // link.
            deferredAction = null
        }
    }
}
