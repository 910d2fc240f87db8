package com.welrafen.conversationalaicore.datasource.preferences

import android.content.Context
import androidx.startup.Initializer

// stores the application context at app start via androidx.startup
internal class ContextInitializer : Initializer<Context> {
    override fun create(context: Context): Context {
        // The application context is stored rather than the given one, so no Activity is kept
        // alive.
        return context.applicationContext.also { applicationContext = it }
    }

    /**
     * There are no dependencies, so this can run first at startup.
     */
    override fun dependencies(): List<Class<out Initializer<*>>> = emptyList()
}
