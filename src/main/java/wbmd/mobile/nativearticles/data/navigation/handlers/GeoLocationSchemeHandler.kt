/*
 * Opens geo URLs in whatever app resolves an ACTION_VIEW intent for them, reporting an Error when
 * none is installed.
 */
package wbmd.mobile.nativearticles.data.navigation.handlers

import android.content.Context
import android.content.Intent
import android.net.Uri
import wbmd.mobile.nativearticles.R
import wbmd.mobile.nativearticles.domain.navigation.NavigationConfig
import wbmd.mobile.nativearticles.domain.navigation.NavigationResult
import wbmd.mobile.nativearticles.domain.navigation.SchemeHandler

/**
 * Handles URLs starting with `geo` by opening them in a map application.
 */
class GeoLocationSchemeHandler : SchemeHandler {

    override fun canHandle(url: String): Boolean {
        // This is a case-insensitive prefix with no colon, so any URL whose first three letters
        // are geo matches, such as GEO:0,0?q=park.
        return url.startsWith("geo", ignoreCase = true)
    }

    override fun handle(context: Context, url: String, config: NavigationConfig?): NavigationResult {
        return try {
            val uri = Uri.parse(url)
            val intent = Intent(Intent.ACTION_VIEW, uri)

            // Checking resolveActivity first avoids the exception startActivity would throw with
            // no matching app, and turns that case into a message without a cause.
            if (intent.resolveActivity(context.packageManager) != null) {
                context.startActivity(intent)
                NavigationResult.Handled
            } else {
                NavigationResult.Error(context.getString(R.string.article_nav_no_map_app))
            }
        } catch (e: Exception) {
            NavigationResult.Error(context.getString(R.string.article_nav_error_geo, url), e)
        }
    }
}
