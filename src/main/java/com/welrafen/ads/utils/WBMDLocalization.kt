/*
 * Returns a string resource in a language picked from AdSettings.shared: English whenever
 * shouldLocalize is false, otherwise the app-selected language when shouldUseAppLanguage is true,
 * else whatever locale the given context already carries.
 */
package com.welrafen.ads.utils

import android.content.Context
import android.content.res.Configuration
import android.content.res.Resources
import androidx.annotation.StringRes
import com.welrafen.ads.manager.AdSettings
import java.util.Locale

class WBMDLocalization {

    companion object {

        fun localizedIfEnabled(context: Context, @StringRes resourceId: Int): String {
            return if (AdSettings.shared.shouldLocalize) {
                if (AdSettings.shared.shouldUseAppLanguage) {
                    val languageContext = getLocalizedResources(context, AdSettings.shared.appSelectedLanguage.toLocale())
                    languageContext.getString(resourceId)
                } else {
                    context.resources.getString(resourceId)
                }
            } else {
                // Always return the English version
                val languageContext = getLocalizedResources(context, WBMDAdSupportedLanguages.English.toLocale())
                languageContext.getString(resourceId)
            }
        }

        private fun getLocalizedResources(context: Context, desiredLocale: Locale): Resources {
            // Works on a copy of the context's configuration, so setting the locale leaves the
            // caller's context and resources untouched; a new context is built from the copy on
            // every call.
            val conf: Configuration = Configuration(context.resources.configuration)
            conf.setLocale(desiredLocale)
            val localizedContext = context.createConfigurationContext(conf)
            return localizedContext.resources
        }
    }
}
