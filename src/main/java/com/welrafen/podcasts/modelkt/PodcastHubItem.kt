/*
 * Models the rows of the podcast hub list as a closed set of subclasses, each of which passes its
 * own fixed PodcastHubItemType to the base constructor. Code that renders the hub can branch on
 * itemType or on the subclass, and each of the nine types is used by exactly one subclass.
 */
package com.welrafen.podcasts.modelkt

import com.welrafen.podcasts.database.PodcastEpisodeRow
import com.welrafen.podcasts.database.PodcastShowRow

sealed class PodcastHubItem(val itemType: PodcastHubItemType) {

    data class PodcastFeaturedItemList(val list: List<PodcastEpisodeRow>) : PodcastHubItem(PodcastHubItemType.FEATURED_LIST)

    data class PodcastSubscriptionListItem(val list: List<PodcastShowRow>) : PodcastHubItem(PodcastHubItemType.SUBSCRIPTION_LIST)

    data class PodcastRecentlyViewedListItem(val list: List<PodcastEpisodeRow>) : PodcastHubItem(PodcastHubItemType.RECENTLY_VIEWED_LIST)

    data class PodcastHeaderViewAllItem(val text: String) : PodcastHubItem(PodcastHubItemType.VIEW_ALL_HEADER_ITEM)

    data class PodcastEpisodeItem(val item: PodcastEpisodeRow) : PodcastHubItem(PodcastHubItemType.EPISODE_ITEM)

    /**
     * Not a data class and has no fields, so two instances are never equal.
     */
    class PodcastShowTopicFilter : PodcastHubItem(PodcastHubItemType.SHOWS_FILTER_TOPIC)

    data class PodcastShowItemList(val list: List<PodcastShowRow>) : PodcastHubItem(PodcastHubItemType.SHOWS_LIST)

    data class PodcastDivider(val isVisible: Boolean) : PodcastHubItem(PodcastHubItemType.DIVIDER_ITEM)

    class PodcastAdItem() : PodcastHubItem(PodcastHubItemType.AD_ITEM)

}
