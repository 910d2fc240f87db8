/*
 * Groups the appearance-event preferences helper, configuration, preference store, user identifier
 * sender, state manager and event source, all passed in by the caller, into one object with
 * read-only properties. It also adds SDK library information that it looks up once during
 * construction.
 */
package com.solraren.android.internal.runtime

import com.solraren.android.core.features.config.Configuration
import com.solraren.android.core.features.logging.Logger
import com.solraren.android.core.features.preferences.AppHideEventPrefsHelper
import com.solraren.android.core.features.preferences.PreferencesStore
import com.solraren.android.internal.features.initialize.SdkInfoProvider
import com.solraren.core.events.EventSource
import com.solraren.core.statemanager.SdkStateManager
import com.solraren.core.util.SDKLibraryInfo

/**
 * Holds the components shared with the legacy code paths.
 */
internal class LegacyComponentsHolder(
    val appHideEventPrefsHelper: AppHideEventPrefsHelper,
    val configuration: Configuration,
    val preferenceStore: PreferencesStore,
    val userIdentifierSender: UserIdentifierSender,
    val stateManager: SdkStateManager,
    val eventSource: EventSource,
) {
    /**
     * Set once when the holder is constructed, so later reads return the same reference and never
     * call the provider again.
     */
    val sdkLibraryInfo: SDKLibraryInfo = SdkInfoProvider.getInfo()

    companion object {
        private val LOGGER = Logger(LegacyComponentsHolder::class.java.simpleName)
    }
}
