package com.welrafen.podcasts.ads

import androidx.fragment.app.FragmentActivity
import com.welrafen.ads.GlobalAdValues
import com.welrafen.ads.IAdParams
import com.welrafen.ads.model.PosBuilder
import com.welrafen.podcasts.contenttracking.PodcastTrackingUtil
import com.welrafen.podcasts.database.PodcastEpisodeRow
import com.welrafen.podcasts.ui.hub.PodcastHubActivity

/**
 * PodcastAdParamsBuilder is a utility object that builds ad parameters for different types of podcast ads.
 * It includes methods to build ad parameters for the show or episode details request, episode details fixed slot ad,
 * podcast hub list ad, and brand alert and man layer ad.
 */
object PodcastAdParamsBuilder {

    private const val AD_UNIT_ID = "/4312434/profpromomobileapp"

    private const val PODCAST_CLASS = "10520"
    private const val CONTENT_READ_COUNT = "iaf"

    private const val EPISODE_ID = "epid"

    private const val AD_SLOT_VALUE = "ads-pos-2420-320"

    private const val AD_NUMBER_ZERO = "ad_number0"
    private const val AD_NUMBER_LAST = "ad_number6"

    private const val TOC_VALUE = "toc"
    private const val FEED_ID = "feedid"

    private const val MEDICAL_MINUTE = "medical_minute"
    private const val MEDICAL_MINUTE_ART = "mmm"

    private const val DEFAULT_0_VALUE = "0"

    private const val INTER_SCROLLER_AD_TAG = "InterScrollerAd"

    /**
     * Builds ad parameters for podcast show or episode details request.
     *
     * @param episodes The list of PodcastEpisodeRow objects representing the episodes of a show.
     * @param episode The current PodcastEpisodeRow object for which the ad parameters are being built.
     * @param raltelorArticleId The Raltelor article ID associated with the show or episode.
     * @param isShowPage A boolean indicating whether the ad parameters are being built for the show page.
     * @return An IAdParams object containing the built ad parameters.
     */
    fun podcastShowOrEpisodeDetailsRequestAds(
        episodes: List<PodcastEpisodeRow>?,
        episode: PodcastEpisodeRow?,
        raltelorArticleId: String?,
        isShowPage: Boolean = false,
    ): IAdParams {

        val adParams = getBaseAdParams(episode, raltelorArticleId, isShowPage)
        val title = episode?.title

        return when {
            // The inter-scroller title is checked first, so it wins even when the same row is also
            // the first or last ad.
            title == INTER_SCROLLER_AD_TAG -> {
                createInterScrollerAdParams(adParams)
            }

            // This is checked before isLastAd, so a list with a single ad row gets the sponsored
            // position rather than the resource box.
            isFirstAd(episodes, episode) -> {
                createSponsoredPodcastEpisodeAdParams(adParams)
            }

            isLastAd(episodes, episode) -> {
                createResourceBucketAdParams(adParams)
            }

            else -> {
                createInlineAdParams(adParams)
            }
        }
    }


    /**
     * Builds ad parameters for podcast hub list ad.
     * @return An IAdParams object containing the built ad parameters.
     */
    fun podcastHubListAd(): IAdParams {
        return createInlineAdParams(getBaseAdParams())
    }


    /**
     * Builds ad parameters for showing in screen advertisement on Podcast episode details screen.
     *
     * @param episode The PodcastEpisodeRow object representing the episode.
     * @param isEpisodeOrPlayerPage A boolean indicating whether the ad parameters are for the episode page or player page.
     * @return An IAdParams object containing the built ad parameters.
     */
    fun podcastShowOrEpisodeDetailsScreenInlineAd(
        episode: PodcastEpisodeRow?,
        isEpisodeOrPlayerPage: Boolean = false,
    ): IAdParams {

        val adParams = getAdParamsForAfterDescription(episode)
        // These replace the feed and episode ids from the base params. The episode id is the full
        // guid on episode or player pages, with no ad_channel trimming, and "0" elsewhere.
        adParams[FEED_ID] = episode?.showId ?: DEFAULT_0_VALUE
        adParams[EPISODE_ID] =
            if (isEpisodeOrPlayerPage) (episode?.guid ?: DEFAULT_0_VALUE) else DEFAULT_0_VALUE

        return createInlineAdParams(adParams)
    }

    /**
     * Builds ad parameters for an episode details fixed slot ad.
     *
     * @param episode The PodcastEpisodeRow object representing the episode.
     * @param raltelorArticleId The Raltelor article ID associated with the show or episode.
     * @return An IAdParams object containing the built ad parameters.
     */
    fun podcastEpisodeDetailsFixedSlotAd(
        episode: PodcastEpisodeRow?,
        raltelorArticleId: String?,
    ): IAdParams {

        val adParams = getBaseAdParams(episode, raltelorArticleId, false)
        val title = episode?.title

        return when {
            title == INTER_SCROLLER_AD_TAG -> {
                createInterScrollerAdParams(adParams)
            }

            // Unlike the list-based builder, this one picks the position from the episode's own
            // description. ad_number0 gives sponsored; ad_number6 gives the resource box only on
            // ad_channel rows.
            episode?.description?.contains(AD_NUMBER_ZERO, true) == true -> {
                createSponsoredPodcastEpisodeAdParams(adParams)
            }

            episode?.showName == "ad_channel" && episode.description?.contains(
                AD_NUMBER_LAST,
                true
            ) == true -> {
                createResourceBucketAdParams(adParams)
            }

            else -> {
                createInlineAdParams(adParams)
            }
        }
    }

    /**
     * Builds ad parameters for a brand alert and man layer ad.
     *
     * @param fragmentActivity The FragmentActivity object representing the activity in which the ad is being built.
     * @param podcastEpisodeRow The PodcastEpisodeRow object representing the episode (if applicable).
     * @param feedId The feed ID associated with the show (if applicable).
     * @param isShowPage A boolean indicating whether the ad parameters are being built for the show page.
     * @return An IAdParams object containing the built ad parameters.
     */
    fun brandAlertAndManLayerAd(
        fragmentActivity: FragmentActivity,
        podcastEpisodeRow: PodcastEpisodeRow? = null,
        feedId: String? = null,
        isShowPage: Boolean? = null,
    ): IAdParams {

        val adParams = when {
            // The hub check comes first, so on the hub the episode and feedId are ignored and the
            // show-level defaults are used.
            fragmentActivity is PodcastHubActivity -> getBaseAdParams()

            podcastEpisodeRow != null -> getBaseAdParams(
                podcastEpisodeRow,
                podcastEpisodeRow.raltelorArticleId,
                isShowPage = isShowPage ?: false
            )

            // A feedId of "medical_minute" gives art "mmm" here; any other feedId gives "toc".
            feedId != null -> getBaseAdParams(showPageFeedId = feedId)

            else -> getBaseAdParams()
        }

        return PodcastAdParams(AD_UNIT_ID, PosBuilder.brandAlertAndManLayer(), adParams)
    }

    /**
     * Checks if the provided episode is the first ad in the list of episodes.
     *
     * @param episodes The list of PodcastEpisodeRow objects representing the episodes.
     * @param episode The PodcastEpisodeRow object to check.
     * @return A boolean indicating whether the provided episode is the first ad in the list.
     */
    private fun isFirstAd(
        episodes: List<PodcastEpisodeRow>?,
        episode: PodcastEpisodeRow?,
    ): Boolean {
        // A null list, or one with no row whose description contains "ad_number" (case ignored),
        // gives null here. The result is then true only when episode is also null.
        return episodes?.firstOrNull { it.description?.contains("ad_number", true) == true } == episode
    }

    /**
     * Checks if the provided episode is the last ad in the list of episodes.
     *
     * @param episodes The list of PodcastEpisodeRow objects representing the episodes.
     * @param episode The PodcastEpisodeRow object to check.
     * @return A boolean indicating whether the provided episode is the last ad in the list.
     */
    private fun isLastAd(
        episodes: List<PodcastEpisodeRow>?,
        episode: PodcastEpisodeRow?,
    ): Boolean {
        return episodes?.lastOrNull { it.description?.contains("ad_number", true) == true } == episode
    }

    /**
     * Gets the ad parameters for after description.
     *
     * @param episode The PodcastEpisodeRow object representing the episode.
     * @return A HashMap<String, String> object containing the ad parameters for after description.
     */
    private fun getAdParamsForAfterDescription(episode: PodcastEpisodeRow?): HashMap<String, String> {

        val adParams = getBaseAdParams(episode)
        adParams["ad_slot"] = AD_SLOT_VALUE

        // Sets art only when the episode has an article id; otherwise art keeps the value set by
        // getBaseAdParams.
        if (episode?.raltelorArticleId != null) {
            adParams["art"] = episode.raltelorArticleId
        }

        return adParams
    }

    /**
     * Gets the base ad parameters.
     *
     * @param episode The PodcastEpisodeRow object representing the episode (if applicable).
     * @param raltelorArticleId The Raltelor article ID associated with the show or episode (if applicable).
     * @param isShowPage A boolean indicating whether the ad parameters are being built for the show page.
     * @param showPageFeedId The feed ID associated with the show (if applicable).
     * @return A HashMap<String, String> object containing the base ad parameters.
     */
    private fun getBaseAdParams(
        episode: PodcastEpisodeRow? = null,
        raltelorArticleId: String? = null,
        isShowPage: Boolean = false,
        showPageFeedId: String? = null,
    ): HashMap<String, String> {

        // Starts from the global ad data when it is provided, otherwise from an empty map. The
        // keys set below replace any same-named keys from it.
        @Suppress("UNCHECKED_CAST")
        val adParams = (GlobalAdValues.instance.globalAdData?.invoke() ?: HashMap()) as HashMap<String, String>
        adParams["pc"] = PODCAST_CLASS
        adParams[CONTENT_READ_COUNT] = PodcastTrackingUtil.getCurrentContentReadCount().toString()

        if (episode == null) {
            // With no episode, art is "mmm" only when the feed id is exactly "medical_minute"; any
            // other value, including null, gives "toc".
            adParams["art"] = if (showPageFeedId == MEDICAL_MINUTE) MEDICAL_MINUTE_ART else TOC_VALUE
            adParams[FEED_ID] = showPageFeedId ?: DEFAULT_0_VALUE
            adParams[EPISODE_ID] = DEFAULT_0_VALUE

            return adParams
        } else {
            // An episode without an article id (the server may send none) sends no art, as the ad
            // request leaves out a key with no value.
            (raltelorArticleId ?: episode.raltelorArticleId)?.let { adParams["art"] = it }
            adParams[FEED_ID] = episode.showId ?: DEFAULT_0_VALUE
            adParams[EPISODE_ID] = if (isShowPage) DEFAULT_0_VALUE else {
                if (episode.showName == "ad_channel") {
                    // For ad_channel rows the episode id is the guid cut before "_ad_number", e.g.
                    // "123_ad_number2" gives "123". A guid without that marker is kept whole, and
                    // a null guid gives "0".
                    episode.guid?.substringBefore("_ad_number") ?: DEFAULT_0_VALUE
                } else {
                    episode.guid ?: DEFAULT_0_VALUE
                }
            }

            return adParams
        }
    }

    /**
     * Creates an IAdParams object for an inline ad.
     *
     * @param additionalParams The HashMap<String, String> object containing additional ad parameters.
     * @return An IAdParams object for an inline ad.
     */
    private fun createInlineAdParams(additionalParams: HashMap<String, String>): IAdParams {
        return PodcastAdParams(AD_UNIT_ID, PosBuilder.inline(), additionalParams)
    }

    /**
     * Creates an IAdParams object for a sponsored podcast episode ad.
     *
     * @param additionalParams The HashMap<String, String> object containing additional ad parameters.
     * @return An IAdParams object for a sponsored podcast episode ad.
     */

    private fun createSponsoredPodcastEpisodeAdParams(additionalParams: HashMap<String, String>): IAdParams {
        return PodcastAdParams(AD_UNIT_ID, PosBuilder.podcastSponsoredEpisode(), additionalParams)
    }

    /**
     * Creates an IAdParams object for a resource bucket ad.
     *
     * @param additionalParams The HashMap<String, String> object containing additional ad parameters.
     * @return An IAdParams object for a resource bucket ad.
     */
    private fun createResourceBucketAdParams(additionalParams: HashMap<String, String>): IAdParams {
        return PodcastAdParams(AD_UNIT_ID, PosBuilder.resourceBox(), additionalParams)
    }

    /**
     * Creates an IAdParams object for an inter-scroller ad.
     *
     * @param additionalParams The HashMap<String, String> object containing additional ad parameters.
     * @return An IAdParams object for an inter-scroller ad.
     */
    private fun createInterScrollerAdParams(additionalParams: HashMap<String, String>): IAdParams {
        return PodcastAdParams(AD_UNIT_ID, PosBuilder.interScrollerAd(), additionalParams)
    }

    /**
     * Creates an inter-scroller ad episode.
     *
     * @param podcastEpisodeRow The PodcastEpisodeRow object representing the current episode.
     * @param showId The show ID associated with the episode.
     * @param raltelorArticleId The Raltelor article ID associated with the episode.
     * @return A PodcastEpisodeRow object representing the inter-scroller ad episode.
     */
    fun createInterScrollerAd(
        podcastEpisodeRow: PodcastEpisodeRow?,
        showId: String,
        raltelorArticleId: String?,
    ): PodcastEpisodeRow {

        // The title marks this row as the inter-scroller for the builders above. The ad_channel
        // show name makes its episode id the guid cut before "_ad_number".
        return PodcastEpisodeRow(
            guid = podcastEpisodeRow?.guid ?: DEFAULT_0_VALUE,
            showId = showId,
            title = INTER_SCROLLER_AD_TAG,
            showName = "ad_channel",
            raltelorArticleId = raltelorArticleId,
            description = null,
            subtitle = null,
            link = null,
            image = null,
            featuredImage = null,
            publishDate = null,
            utcTime = 0,
            duration = null,
        )
    }

    /**
     * Adds the show ID to the list of episodes.
     *
     * @param episodes The list of PodcastEpisodeRow objects representing the episodes.
     * @param showId The show ID to add to the episodes.
     */
    fun addShowIdToEpisodes(
        episodes: List<PodcastEpisodeRow>?,
        showId: String?,
    ) {
        episodes?.forEach {
            // Changes the given rows in place; a null showId is stored as "0" on every row.
            it.showId = showId ?: DEFAULT_0_VALUE
        }
    }
}
