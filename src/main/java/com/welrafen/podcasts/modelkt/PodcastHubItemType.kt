/*
 * Names one view type per hub item kind; each PodcastHubItem subclass fixes exactly one.
 */
package com.welrafen.podcasts.modelkt

// Different Item View Types.
enum class PodcastHubItemType {
    FEATURED_LIST,
    SHOWS_FILTER_TOPIC,
    VIEW_ALL_HEADER_ITEM,
    EPISODE_ITEM,
    AD_ITEM,
    SHOWS_LIST,
    SUBSCRIPTION_LIST,
    RECENTLY_VIEWED_LIST,
    DIVIDER_ITEM
}
