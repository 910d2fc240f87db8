/*
 * Normalizes article hosts and extracts raw URL paths, falling back to the input string when
 * parsing gives nothing usable.
 */
package wbmd.mobile.nativearticles.domain.util

import android.net.Uri
import android.util.Log
import java.net.URI

internal object UrlHelper {

    @Suppress("SameParameterValue")
    fun formatHost(host: String, addScheme: Boolean = false): String {
        // Without a scheme the parsed Uri would carry no host, so https is assumed before reading
        // it.
        val updatedHost = if (!host.contains("://")) "https://$host" else host
        val uri = Uri.parse(updatedHost)
        val authority = uri.host ?: return host

        // A bare domain with a single dot gets the "www." prefix
        val dotCount = authority.count { it == '.' }
        val formattedHost = if (dotCount == 1 && !authority.startsWith("www.")) "www.$authority"
        else authority

        return if (addScheme) {
            uri.buildUpon()
                .authority(formattedHost)
                .scheme("https")
                .build()
                .toString()
        } else {
            // Without addScheme, only the host plus the path are returned, so any query or
            // fragment is dropped.
            formattedHost + (uri.path ?: "")
        }
    }

    fun getContentUri(url: String): String {
        return try {
            // rawPath keeps percent-encoding; a null path or a parse error yields the URL
            // unchanged.
            URI(url).rawPath ?: url
        } catch (e: Exception) {
            Log.e("UrlHelper", "Error parsing URL for content URI: ${e.message}", e)
            url
        }
    }
}
