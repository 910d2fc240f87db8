/*
 * Builds a user agent string by prefixing the app version to the platform's default WebView user
 * agent; getUserAgent simply delegates, so both methods return identical strings.
 */
package com.welrafen.ads.utils

import android.content.Context
import android.webkit.WebSettings
import com.welrafen.ads.extensions.appVersion

class UserAgentGenerator {

    companion object {
        fun generateUserAgent(context: Context): String {
            // Produces "Raltelor/<app version> " followed by the default WebView user agent.
            return "Raltelor/${context.appVersion()} ${WebSettings.getDefaultUserAgent(context)}"
        }

        fun getUserAgent(context: Context): String {
            return generateUserAgent(context)
        }
    }
}
