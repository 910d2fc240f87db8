package com.solraren.android.core.features.states

import android.content.Context
import com.solraren.core.Core
import com.solraren.core.events.EventSource
import com.solraren.core.events.ManualScreenViewDispatcher
import com.solraren.core.statemanager.SdkStateManager
import com.solraren.core.util.CsqLogger
import kotlin.jvm.JvmStatic

/**
 * Holds the shared Core instance and its services once the core SDK has been initialized
 * through [initState].
 */
internal object CoreSdk {
    /** The shared instance of Core. */
    @JvmStatic
    lateinit var core: Core

    /** The shared instance of [SdkStateManager]. */
    @JvmStatic
    lateinit var stateManager: SdkStateManager

    /** The shared instance of [ManualScreenViewDispatcher]. */
    @JvmStatic
    lateinit var screenViewRecorder: ManualScreenViewDispatcher

    /** The shared instance of [EventSource]. */
    @JvmStatic
    lateinit var eventSource: EventSource

    /** The shared instance of [CsqLogger]. */
    @JvmStatic
    lateinit var logger: CsqLogger

    /**
     * The fields stay unset until the callback runs, and reading one earlier throws
     * UninitializedPropertyAccessException. onInitComplete runs only after all five are assigned.
     */
    @JvmStatic
    fun initState(context: Context, onInitComplete: () -> Unit) {
        com.solraren.core.CoreSdk.initialize(context) { retCore ->
            core = retCore
            stateManager = core.stateManager
            screenViewRecorder = core.screenViewDispatcher
            eventSource = core.eventSource
            logger = core.logger
            onInitComplete.invoke()
        }
    }

    /**
     * Checks only stateManager, which is assigned before the other fields, so true does not prove
     * that the rest are set.
     */
    fun isStateManagerInitialized() = ::stateManager.isInitialized
}
