// Stand-in for the analytics SDK's start notifier and preferences set-up (absent).
package com.solraren.android.internal.features.initialize

import android.content.Context
import com.solraren.android.core.CoreModule
import com.solraren.android.core.features.logging.Logger
import com.solraren.android.core.features.preferences.PreferencesStore

object SolrarenConsumerExecutor {
    var sdkStarted = false
        private set

    fun notifySdkStart() {
        sdkStarted = true
    }
}

/** Applies the SDK's preferences store; the deep link's "configure" entries are written through it. */
class PreferencesConfigurator(val preferencesStore: PreferencesStore) {
    constructor(context: Context) : this(CoreModule.safeInstance(context).preferencesStore)

    val logger = Logger()
}
