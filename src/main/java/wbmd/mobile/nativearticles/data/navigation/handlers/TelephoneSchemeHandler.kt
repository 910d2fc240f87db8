/*
 * Opens tel: URLs by passing them to whichever installed app answers an ACTION_VIEW intent. It
 * returns Handled once that app is started, and an Error result when no app resolves or an
 * exception is thrown.
 */
package wbmd.mobile.nativearticles.data.navigation.handlers

import android.content.Context
import android.content.Intent
import androidx.core.net.toUri
import wbmd.mobile.nativearticles.R
import wbmd.mobile.nativearticles.domain.navigation.NavigationConfig
import wbmd.mobile.nativearticles.domain.navigation.NavigationResult
import wbmd.mobile.nativearticles.domain.navigation.SchemeHandler

/**
 * Handles telephone URLs in the format: tel:PHONE_NUMBER
 */
internal class TelephoneSchemeHandler : SchemeHandler {

    /**
     * Matching ignores case, so "TEL:" and "Tel:" are accepted too.
     */
    override fun canHandle(url: String): Boolean {
        return url.startsWith("tel:", ignoreCase = true)
    }

    override fun handle(context: Context, url: String, config: NavigationConfig?): NavigationResult {
        return try {
            val intent = Intent(Intent.ACTION_VIEW, url.toUri())

            // Resolving first avoids the ActivityNotFoundException that startActivity would throw,
            // and gives a specific no-phone-app message.
            if (intent.resolveActivity(context.packageManager) != null) {
                context.startActivity(intent)
                NavigationResult.Handled
            } else {
                NavigationResult.Error(context.getString(R.string.article_nav_no_phone_app))
            }
        } catch (e: Exception) {
            // The failing URL is put into the message.
            NavigationResult.Error(context.getString(R.string.article_nav_error_telephone, url), e)
        }
    }
}
