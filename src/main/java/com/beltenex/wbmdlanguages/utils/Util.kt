/*
 * Switches the app's default locale and resource configuration to match a language display name.
 */
package com.beltenex.wbmdlanguages.utils

import android.content.Context
import android.content.res.Configuration

import java.util.Locale

class Util {

    fun updateLocale(currentLanguage: String, context: Context) {
        // Any name not listed, including "English", falls back to "en"; for example, "German"
        // gives "de".
        var localeLongCode = when (currentLanguage) {
            "French" -> "fr"
            "Portuguese" -> "pt"
            "Spanish" -> "es"
            "German" -> "de"
            else -> "en"

        }
        val locale = Locale(localeLongCode)
        Locale.setDefault(locale)
        // Copies the current configuration so that only its locale changes before the copy is
        // applied to the context's resources.
        val config = Configuration(context.resources.configuration)
        config.locale = locale
        context.resources.updateConfiguration(
            config,
            context.resources.displayMetrics
        )

    }
}
