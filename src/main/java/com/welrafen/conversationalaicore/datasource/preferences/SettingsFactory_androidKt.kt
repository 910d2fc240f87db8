/*
 * Builds a SharedPreferences-backed Settings store from a process-wide application context, which
 * must be assigned before any call here.
 */
package com.welrafen.conversationalaicore.datasource.preferences

import android.annotation.SuppressLint
import android.content.Context

import com.russhwolf.settings.Settings
import com.russhwolf.settings.SharedPreferencesSettings

@SuppressLint("StaticFieldLeak")
internal var applicationContext: Context? = null

fun requireApplicationContext(): Context {
    // Throws IllegalStateException with this message while applicationContext is still null.
    return checkNotNull(applicationContext) {
        "ContextInitializer has not been initialized. Make sure to add it to your AndroidManifest.xml"
    }

}

fun createSettings(): Settings {
    val context = requireApplicationContext()
    // Every call opens the same named preferences file, so all returned Settings share stored
    // values.
    return SharedPreferencesSettings.Factory(context).create("conversational_ai_settings")
}
