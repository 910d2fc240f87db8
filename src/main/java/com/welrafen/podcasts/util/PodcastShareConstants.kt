/*
 * Holds the query keys and fixed values that PodcastShareLink joins into share URLs.
 * BASE_URL_VALUE already ends in "?", so the first key can follow it directly with no added
 * separator.
 */
package com.welrafen.podcasts.util

class PodcastShareConstants {
    companion object {
        const val BASE_URL_VALUE = "https://share.example/ONELINK_ID?"
        const val PID_KEY = "pid"
        const val PID_VALUE = "Share_Podcast_App"
        const val C_KEY = "c"
        const val AF_WEB_DP_KEY = "af_web_dp"
        const val AF_DP = "af_dp"
        const val AF_WEB_DP_VALUE = "https://www.app.example/public/app?pid=App_footer&c=FooterIcon"
        const val AF_FORCE_DEEP_LINK_KEY = "af_force_deeplink"
        const val SHARE_PODCAST_SHOW_VALUE = "Share_podcast_Show"
        const val SHARE_PODCAST_EPISODE_VALUE = "Share_podcast_Episode"

        const val DEEP_LINK_BASE = "exampleapp://host?url=podcast://"
    }
}
