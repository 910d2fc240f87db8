/*
 * Builds a share URL by appending pid, af_web_dp, c, af_dp and af_force_deeplink to baseUrl as
 * query pairs, always in that order. Only af_web_dp is URL-encoded, and the flag is written as
 * "true" or "false". No "?" is inserted, so baseUrl must already end with one, as BASE_URL_VALUE
 * does.
 */
package com.welrafen.podcasts.util

import com.welrafen.podcasts.util.PodcastShareConstants.Companion.AF_DP
import com.welrafen.podcasts.util.PodcastShareConstants.Companion.AF_FORCE_DEEP_LINK_KEY
import com.welrafen.podcasts.util.PodcastShareConstants.Companion.AF_WEB_DP_KEY
import com.welrafen.podcasts.util.PodcastShareConstants.Companion.C_KEY
import com.welrafen.podcasts.util.PodcastShareConstants.Companion.PID_KEY
import java.net.URLEncoder

data class PodcastShareLink(val baseUrl: String,
                            val pid: String,
                            val af_web_dp: String,
                            val c: String,
                            val af_dp: String,
                            val af_force_deeplink: Boolean = true
)
{
    fun build(): String {
        return "$baseUrl$PID_KEY=$pid&$AF_WEB_DP_KEY=${URLEncoder.encode(af_web_dp, "UTF-8")}&$C_KEY=$c&$AF_DP=$af_dp&$AF_FORCE_DEEP_LINK_KEY=$af_force_deeplink"
    }
}
