/*
 * Holds shared keys and values for the podcast feature: intent extra names, list row view types,
 * download status codes, ad channel names, click and module labels, media event labels, and
 * tracking parameter names and values. Every entry is a const val in a companion object, so
 * callers read Constants.NAME without making an instance. A value means something only within its
 * own group.
 */
package com.welrafen.podcasts.util

class Constants {
    companion object {
        /**
         * This value is a String, not an Int, so any comparison against it is a text comparison.
         */
        const val PODCAST_AUDIO_CHANNEL = "196128135"

        // Episode detail element
        const val PODCAST_EPISODE_INTENT = "podcastEpisode"
        /**
         * The extras up to EXTRA_PODCAST_FILE_PATH name Intent entries, and sender and receiver
         * must use the same constant, since a key that differs by even one character reads back as
         * a missing extra.
         */
        const val PODCAST_DEEPLINK_INTENT = "deepLinkUri"
        const val PODCAST_SHOW_ID_INTENT = "podcastShowID"
        const val PODCAST_TOPIC_SELECTED_INTENT = "podcast_topic_selected_intent"
        const val PODCAST_SHOW_INTENT = "podcastShow"
        const val EXTRA_PODCAST_ITEM = "podcast_item"
        const val EXTRA_PODCAST_EPISODE_MEDIA_DATA_SOURCE = "podcast_episode_media_data_source"
        const val EXTRA_PODCAST_MEDIA_AUTO_PLAY = "is_autoPlay"
        const val EXTRA_PODCAST_FILE_PATH = "podcast_download_file_path"

        /**
         * These are two separate keys, so one Intent can carry both pieces of ad data without one
         * overwriting the other.
         */
        const val EXTRA_AD_PODCAST_INFO = "extra_ad_podcast_info"
        const val EXTRA_AD_INFO = "extra_ad_info"

        const val PODCAST_TYPE_LINK = "type"

        //all items type
        const val TYPE_PLAYER = 0
        /**
         * View types run from 0 to 12 with no gaps, one per kind of row. Each must stay distinct
         * to be told apart, and a new type can take 13.
         */
        const val TYPE_PODCAST = 1
        const val TYPE_EPISODE = 2
        const val TYPE_ALL_PODCAST = 3
        const val TYPE_INLINE_AD = 4
        const val TYPE_SHOWS_LIST = 5
        const val TYPE_SHOW_DETAILS = 6
        const val TYPE_DIVIDER = 7
        const val TYPE_LINE_DIVIDER = 8
        const val TYPE_ALL_EPISODES = 9
        const val TYPE_EPISODE_DETAIL = 10
        const val TYPE_EPISODES_HEADER = 11
        const val TYPE_SUBSCRIPTION_LIST = 12

        // Download progress constant

        const val DOWNLOAD_SUCCEED = 12
        /**
         * The download codes 11 to 13 overlap the view types above, where 12 is also
         * TYPE_SUBSCRIPTION_LIST, so a status should be checked only against this group.
         */
        const val DOWNLOAD_FAILED = 13
        const val UPDATE_DOWNLOAD_PROGRESS = 11

        //Omniture Constants
        const val OMNITURE_CHANNEL_REFERENCE = "reference and tools"
        /**
         * These two keys already begin with the text of WAPP_PREFIX, unlike the bare parameter
         * names further down, so adding the prefix to them again would double it.
         */
        const val OMNITURE_DATA_TOPIC_ID = "wapp.topicid"
        const val OMNITURE_DATA_TOPIC_NAME = "wapp.topic"

        //Constants for ad channel
        const val SUBSCRIPTION_CHANNEL = "subscription_channel"
        const val SHOW_DETAIL_CHANNEL = "shows_detail_channel"
        const val SHOWS_CHANNEL = "shows_channel"
        const val SHOW_ALL_EPISODES_CHANNEL = "shows_all_episodes_channel"
        const val EPISODES_HEADER_CHANNEL = "shows_episodes_header_channel"
        const val AD_CHANNEL = "ad_channel"
        const val LINE_DIVIDER_CHANNEL = "line_divider_channel"
        const val DIVIDER_CHANNEL = "divider_channel"

        // Normal click constants
        const val PODCAST_OPEN_LINK = "open"
        /**
         * PODCAST_SEARCH_TOPIC_LINK has the same value as PODCAST_SEARCH_TOPIC_MODULE, so a
         * received string alone cannot tell which of the two was meant.
         */
        const val PODCAST_CLOSE_LINK = "close"
        const val PODCAST_CHANGE_TOPIC_LINK = "changetopic"
        const val PODCAST_SEARCH_TOPIC_LINK = "searchtopic"
        const val PODCAST_SHOW_CLICKED_LINK = "show"
        const val PODCAST_SHOW_UNSUBSCRIBED_LINK = "podunsub"
        const val PODCAST_SHOW_SUBSCRIBED_LINK = "subshow"
        const val PODCAST_SHARE_SHOW_LINK = "podshare"
        const val PODCAST_VIEW_ALL_SHOWS_LINK = "viewallshows"
        const val PODCAST_VIEW_ALL_TOPICS_LINK = "viewalltopics"
        const val PODCAST_VIEW_ALL_SUBSCRIBE_SHOW_LINK = "podsub"
        const val PODCAST_ACTION_LINK = "tap"
        const val PODCAST_ACTION_SHARE = "share"
        const val PODCAST_SWIPE_TOPIC_LINK = "scrolltopic"
        const val PODCAST_SWIPE_SHOW_LINK = "scrollshow"

        //MODULES
        const val PODCAST_MINI_PLAYER_MODULE = "minplr"
        const val PODCAST_VIEW_ALL_MODULE = "view-all"
        const val PODCAST_VIEW_ALL_SHOWS_BY_SPECIALITY_MODULE = "podallshows"
        const val PODCAST_VIEW_ALL_TOPICS_MODULE = "podalltopics"
        const val PODCAST_SEARCH_TOPIC_MODULE = "searchtopic"
        const val PODCAST_FILTER_MODULE = "podfilter"
        const val PODCAST_DOWNLOAD_MODULE = "dwnld"
        const val PODCAST_MEDIA_AUTO_PLAY_MODULE = "media-ato"
        const val PODCAST_MEDIA_CONTROL_MODULE = "media-ctl"
        const val PODCAST_MEDIA_MODULE = "media"
        const val PODCAST_SAVE_MODULE = "save"
        const val PODCAST_CONTRIBUTORS_MODULE = "contributors-tap"

        // Media Player constant
        const val PODCAST_MEDIA_STARTED = "start"
        const val PODCAST_MEDIA_MUTE = "mute"
        const val PODCAST_MEDIA_UNMUTE = "unmute"
        const val PODCAST_MEDIA_VOL = "vol"
        const val PODCAST_MEDIA_PLAY = "play"
        const val PODCAST_MEDIA_PAUSE = "pause"
        const val PODCAST_MEDIA_PERCENT = "pct"
        const val PODCAST_MEDIA_SEEKED = "scrb"
        const val PODCAST_MEDIA_REPLAYED = "rep"
        /**
         * The 0 volume value and the 25, 50 and 75 marks are Ints, while the last mark,
         * PODCAST_MEDIA_100_PERCENT, is a ready-made String label. Code that handles progress
         * marks therefore has to treat the 100 case on its own.
         */
        const val PODCAST_MEDIA_0_VOL = 0
        const val PODCAST_MEDIA_25_PERCENTAGE = 25
        const val PODCAST_MEDIA_50_PERCENTAGE = 50
        const val PODCAST_MEDIA_75_PERCENTAGE = 75
        const val PODCAST_MEDIA_100_PERCENT = "100pct"

        // Heartbeat Constants
        const val HEARTBEAT_SDK = "Heartbeats V-2.2.4"
        const val HEARTBEAT_OVP = ""
        const val HEARTBEAT_TRACKING_SERVER = "beltenex.hb.omtrdc.net"
        const val PLAYER_NAME = "svp"

        // Omniture Parameters
        const val WAPP_PREFIX = "wapp."
        const val ECD = "ecd"
        const val LDSPECID = "ldspecid"
        const val LDCNCPTID = "ldcncptid"
        const val SPRODID = "sprodid"
        const val SRC = "src"
        const val SPROD = "sprod"
        const val VPAGE_NAME = "vpagename"
        const val SPTR = "sptr"
        const val DPROFSNID = "dprofsnid"
        const val DSPCLTYID = "dspcltyid"
        const val DCNTRY = "dcntry"
        const val SACT = "sact"
        const val REGID = "regid"
        const val CHN = "chn"
        const val AD_NUMBER = "ad_number"
        const val SITE = "site"
        const val ASSET = "asset"
        const val GDPRAUTH = "gdprauth"
        const val BUNDLE_ID = "bundleid"
        const val SACTID = "sactid"
        const val CONTYPEID = "contypeid"
        const val PGTITLE = "pgtitle"

        //Salesforce parameter
        const val SALESFORCE_DELIVERABLE_ID = "salesforcedeliverableid"
        const val SALESFORCE_DELIVERABLE_NAME = "salesforcedeliverablename"

        /**
         * PODCAST_CHANNEL and CHN_VALUE hold the same words, one spaced and one hyphenated. They
         * are different strings, so swapping one for the other changes what is compared or sent.
         */
        const val PODCAST_CHANNEL = "news and perspectives"
        const val SITE_VALUE = "app-msp"
        const val CHN_VALUE = "news-and-perspectives"

        // Auto play
        const val AUTO_PLAY = "AUTO_PLAY"

        /**
         * Page names are slash-separated paths: the two hub pages share one prefix and the two
         * filter pages share another.
         */
        const val PODCAST_LATEST_EPISODES_PAGE = "podcast-hub/latest-episodes"
        const val PODCAST_ALL_EPISODES_PAGE = "podcast-hub/podcast-episodes"
        const val PODCAST_VIEW_ALL_SHOWS_BY_SPECIALITY_PAGE =
            "podcast-filter/view-all-shows"
        const val PODCAST_VIEW_ALL_TOPICS_PAGE = "podcast-filter/view-all-topics"

        const val EXTRA_PACKAGE_NAME = "package_name"
    }
}
