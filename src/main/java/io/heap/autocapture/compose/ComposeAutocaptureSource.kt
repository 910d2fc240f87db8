/*
 * Keeps one shared Source that Heap drives with lifecycle and recording callbacks, and stores what
 * those callbacks report as flags that the companion accessors read. Foreground and background
 * callbacks toggle appForegrounded. onStartRecording copies the text and accessibility-label
 * capture settings from the PaConfig, and onStopRecording turns both back off.
 * semanticsCaptureDisabled is set from outside by ComposeAutocaptureSDK.register, not by any
 * callback. The session and activity callbacks do nothing, and both pageview callbacks return
 * null.
 */
package io.heap.autocapture.compose

import android.os.Build
import com.solraren.core.statemanager.model.PaConfig
import io.heap.core.api.contract.ActivityInfo
import io.heap.core.api.plugin.contract.Source
import io.heap.core.api.plugin.model.Pageview
import io.heap.core.api.plugin.model.SourceInfo
import java.util.Date

class ComposeAutocaptureSource : Source {
    /**
     * Both name and version read the companion's sourceInfo, so every instance reports the same
     * values.
     */
    override val name: String
        get() = sourceInfo.name

    override val version: String
        get() = sourceInfo.version

    private var appForegrounded = false
    /**
     * Starts true, so text capture stays off until onStartRecording supplies a config.
     */
    private var textCaptureDisabled = true
    private var accessibilityLabelCaptureDisabled = true
    private var isHeapRecording = false
    internal var semanticsCaptureDisabled = true

    override suspend fun onSessionStart(
        sessionId: String,
        timestamp: Date,
        foregrounded: Boolean
    ) = Unit

    override suspend fun onApplicationBackgrounded(timestamp: Date) {
        appForegrounded = false
    }

    override suspend fun onApplicationForegrounded(timestamp: Date) {
        appForegrounded = true
    }

    override suspend fun onActivityForegrounded(activity: ActivityInfo, timestamp: Date) = Unit

    override suspend fun onStartRecording(paConfig: PaConfig) {
        isHeapRecording = true
        // Each flag is the negation of its config setting, so enableTextCapture = true gives
        // textCaptureDisabled = false.
        textCaptureDisabled = !paConfig.autocapture.interaction.enableTextCapture
        accessibilityLabelCaptureDisabled = !paConfig.autocapture.interaction.enableAccessibilityLabelCapture
    }

    override suspend fun onStopRecording() {
        isHeapRecording = false
        // Resetting to true means capture stays off after a stop, until the next onStartRecording
        // reads a fresh config.
        textCaptureDisabled = true
        accessibilityLabelCaptureDisabled = true
    }

    override suspend fun reissuePageview(
        pageview: Pageview,
        sessionId: String,
        timestamp: Date
    ) = null

    override suspend fun activePageview(sessionId: String, timestamp: Date) = null

    companion object {
        const val SOURCE_NAME = "android_compose_autocapture"

        /**
         * The companion accessors read only this instance's fields, so callbacks delivered to any
         * other instance would not show up in them.
         */
        internal val INSTANCE = ComposeAutocaptureSource()

        /**
         * Built once when the companion is initialized. The platform string embeds the device's
         * Android release.
         */
        private val sourceInfo =  SourceInfo(name = SOURCE_NAME, version = "0.9.1", platform = "Android ${Build.VERSION.RELEASE}", sourceOptions = emptyMap())

        fun getSourceInfo(): SourceInfo {
            return sourceInfo
        }

        internal fun isAppForegrounded(): Boolean {
            return INSTANCE.appForegrounded
        }

        internal fun isTextCaptureDisabled(): Boolean {
            return INSTANCE.textCaptureDisabled
        }

        internal fun isAccessibilityLabelCaptureDisabled(): Boolean {
            return INSTANCE.accessibilityLabelCaptureDisabled
        }

        internal fun isHeapRecording(): Boolean {
            return INSTANCE.isHeapRecording
        }

        internal fun isSemanticsCaptureDisabled(): Boolean {
            return INSTANCE.semanticsCaptureDisabled
        }
    }

}
