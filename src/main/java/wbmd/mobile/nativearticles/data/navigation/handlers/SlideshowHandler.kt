package wbmd.mobile.nativearticles.data.navigation.handlers

import android.content.Context
import androidx.core.net.toUri
import androidx.core.os.bundleOf
import wbmd.mobile.nativearticles.R
import wbmd.mobile.nativearticles.api.handlers.NavigationHandler
import wbmd.mobile.nativearticles.domain.navigation.NavigationConfig
import wbmd.mobile.nativearticles.domain.navigation.NavigationResult
import wbmd.mobile.nativearticles.domain.navigation.SchemeHandler

/**
 * Handles slideshow URLs in the format: slideshow://SLIDESHOW_URL
 */
internal class SlideshowHandler(private val navigationHandler: NavigationHandler?) : SchemeHandler {

    /**
     * Matches the scheme case-insensitively and does not require "//", so "slideshow:path" is
     * accepted too.
     */
    override fun canHandle(url: String): Boolean = url.startsWith("slideshow:", ignoreCase = true)

    override fun handle(context: Context, url: String, config: NavigationConfig?): NavigationResult {
        return try {
            // A null scheme-specific part means there is nothing to open, so the URL is passed on
            // rather than treated as an error.
            val schemeSpecific = url.toUri().schemeSpecificPart ?: return NavigationResult.NotHandled

            // Handle case where scheme-specific part might be empty or malformed
            if (schemeSpecific.isBlank()) return NavigationResult.NotHandled

            // Remove leading "//" if present - ensure we don't go negative
            val cleanUrl = if (schemeSpecific.startsWith("//")) {
                // If the URL is exactly "//", substring(2) would give empty string
                if (schemeSpecific.length < 3) return NavigationResult.NotHandled
                schemeSpecific.substring(2)
            } else {
                schemeSpecific
            }

            // Anything other than "false" (any case) or "0" counts as editorial
            val isEditorial = cleanUrl.toUri()
                .getQueryParameter("isEditorial")
                ?.let { param ->
                    !param.equals("false", ignoreCase = true) && param != "0"
                } ?: false

            // Launch the slideshow viewer activity
            // Get the activity class from the navigation handler
            val slideshowViewerActivityClass = navigationHandler?.slideshowViewerActivityClass
            if (slideshowViewerActivityClass != null) {
                // Appends with "&" when a query already exists: "host/s?id=1" becomes
                // "host/s?id=1&responsetype=manifest", and "host/s" becomes
                // "host/s?responsetype=manifest".
                val slideshowUrl = "$cleanUrl${if (cleanUrl.contains("?")) "&" else "?"}responsetype=manifest"
                val extras = bundleOf(
                    "slideshowUrl" to slideshowUrl,
                    "isEditorial" to isEditorial
                )
                // orientationLock and slideType are copied only when present, so the viewer can
                // tell a missing key from an empty value.
                val queryStringOrientationLockValue = cleanUrl.toUri().getQueryParameter("orientationLock")
                if (queryStringOrientationLockValue != null) {
                    extras.putString("orientationLock", queryStringOrientationLockValue)
                }
                // Extract slideType parameter
                val slideType = cleanUrl.toUri().getQueryParameter("slideType")
                if (slideType != null) {
                    extras.putString("slideType", slideType)
                }
                // The flag is added only when true; a missing key stands for false.
                if (config?.isBrandPlay == true) {
                    extras.putBoolean("isBrandPlay", true)
                }
                // navigationHandler is non-null here because the activity class was read from it.
                val launched = navigationHandler.launchActivity(context, slideshowViewerActivityClass, extras)
                if (launched) {
                    NavigationResult.Handled
                } else {
                    NavigationResult.NotHandled
                }
            } else {
                // No slideshow viewer is available
                NavigationResult.NotHandled
            }
        } catch (e: Exception) {
            // Any parsing or launch exception becomes an Error carrying the URL instead of
            // propagating to the caller.
            NavigationResult.Error(context.getString(R.string.article_nav_error_slideshow, url), e)
        }
    }
}
