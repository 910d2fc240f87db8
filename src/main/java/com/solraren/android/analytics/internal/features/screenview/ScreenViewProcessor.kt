/*
 * Turns manual screen views and web-view URLs into recorded screen-change events. Both entry
 * points build ManualScreenViewProperties and a URL encoded from the current SDK state, then pass
 * them to handleScreenChanged. That method copies the URL, name and custom variables onto the
 * gesture interceptor and records the event through the dispatcher; the stored lastTargetId is
 * what later web-view URLs are compared against.
 */
package com.solraren.android.analytics.internal.features.screenview

import android.app.Activity
import android.net.Uri
import com.solraren.android.analytics.internal.model.data.ScreenViewData
import com.solraren.android.analytics.internal.uigestureinterceptor.gestures.GesturesInterceptor
import com.solraren.android.api.model.CustomVar
import com.solraren.android.core.features.logging.Logger
import com.solraren.android.internal.util.ErrorReporter
import com.solraren.core.events.ManualScreenViewDispatcher
import com.solraren.core.statemanager.SdkStateManager
import com.solraren.core.statemanager.model.ManualScreenViewProperties
import com.solraren.core.statemanager.model.generateDataEncodingUrl
import com.solraren.core.util.LiveActivityProvider
import com.solraren.core.util.SDKLibraryInfo

class ScreenViewProcessor(
    val glassPane: GesturesInterceptor,
    val liveActivityProvider: LiveActivityProvider,
    val screenViewDispatcher: ManualScreenViewDispatcher,
    val stateManager: SdkStateManager,
) {
    /**
     * While true, the next web-view screen is recorded even if its URL is unchanged;
     * handleScreenChanged resets it after every screen change.
     */
    @JvmField
    var isFirstScreen = false

    fun sendScreenView(screenView: ScreenViewData) {
        logger.d("Sending screen view: ${screenView.screenName}")

        // Failures from the activity lookup, URL generation or recording are reported and kept
        // from propagating to the caller.
        try {
            val activity = liveActivityProvider.getLiveActivity()
            val url = generateDataEncodingUrl(stateManager.currentState(), screenView.screenName)

            // Manual screen views carry sourceType 0, web-view screens sourceType 1.
            handleScreenChanged(
                activity = activity,
                url = url,
                properties = ManualScreenViewProperties(
                    screenName = screenView.screenName,
                    customVariables = screenView.customVars.map {
                        ManualScreenViewProperties.CustomVariable(
                            it.index,
                            it.name,
                            it.value,
                        )
                    },
                    libraryInfo = screenView.libraryInfo,
                    sourceType = 0L,
                ),
                timestamp = screenView.timestamp,
            )
        } catch (e: Throwable) {
            ErrorReporter.logError(
                logger,
                "Failed to process screen view ${screenView.screenName}",
                e,
            )
        }
    }

    fun trackWebViewScreen(activity: Activity?, webViewUrl: String, libraryInfo: SDKLibraryInfo) {
        val proposedUrl: String? = generateDataEncodingUrl(stateManager.currentState(), webViewUrl)
        // Skip the screen view when the URL did not change, unless this is the first screen
        val finalUrl: String = if (isFirstScreen) {
            // On a first screen the previous stored URL is reused when one exists; only otherwise
            // is the newly generated URL used.
            glassPane.lastTargetId ?: proposedUrl
        } else {
            // Example: if lastTargetId equals the new encoded URL, the result is null and the
            // method returns without recording; a null generated URL also returns.
            if (proposedUrl != glassPane.lastTargetId) {
                proposedUrl
            } else {
                null
            }
        } ?: return
        handleScreenChanged(
            activity,
            finalUrl,
            ManualScreenViewProperties(
                screenName = webViewUrl,
                screenUrl = Uri.parse(webViewUrl),
                sourceType = 1L,
                libraryInfo = libraryInfo,
            ),
            System.currentTimeMillis(),
        )
    }

    fun handleScreenChanged(
        activity: Activity?,
        url: String,
        properties: ManualScreenViewProperties,
        timestamp: Long,
    ) {
        logger.d("[handleScreenChanged]: Called for screen name [${properties.screenName}], url [$url], vars [${properties.customVariables.size}], activity: [$activity]")

        // lastTargetId becomes the baseline that trackWebViewScreen compares the next URL against.
        glassPane.lastTargetId = url
        glassPane.lastGestureType = properties.screenName

        // Replaces any earlier variables with this screen's, converted to the API CustomVar type.
        glassPane.customVars = properties.customVariables.map {
            CustomVar(it.index, it.name, it.value)
        }.toTypedArray()

        screenViewDispatcher.record(properties, timestamp)

        isFirstScreen = false
    }

    companion object {
        @JvmField
        val logger = Logger("ScreenViewProcessor")
    }
}
