/*
 * An androidx.startup initializer with no dependencies. It obtains the LiveActivityProvider
 * instance for the context and builds a PreferencesConfigurator.
 */
package com.solraren.android.internal.features.initialize

import android.content.Context
import androidx.startup.Initializer
import com.solraren.core.util.LiveActivityProvider

internal class CSQInitializer : Initializer<Unit> {

    override fun create(context: Context) {
        LiveActivityProvider.getInstance(context)
        PreferencesConfigurator(context)
    }

    override fun dependencies(): List<Class<out Initializer<*>>> {
        // An empty list means no other initializer has to run first.
        return emptyList()
    }
}
