// Stand-in for the Product Analytics core behind the analytics SDK (absent, not served): it sends
// nothing; it keeps the identity, the user and event properties and the tracked events in memory.
package io.heap.core

import java.net.URI
import java.util.UUID

/**
 * startRecording is internal here and takes only an environment id, unlike the library's public
 * startRecording, which also takes a context and options.
 */
object Heap {
    private var recording = false
    private var userId: String? = null
    private var sessionId: String? = null
    private var identity: String? = null
    private var environmentId: String? = null
    private val userProperties = linkedMapOf<String, Any>()
    private val eventProperties = linkedMapOf<String, Any>()
    private val events = mutableListOf<Pair<String, Map<String, Any>>>()

    @Synchronized
    internal fun startRecording(environmentId: String?) {
        this.environmentId = environmentId
        if (userId == null) userId = UUID.randomUUID().toString()
        sessionId = UUID.randomUUID().toString()
        recording = true
    }

    @Synchronized
    fun stopRecording() {
        recording = false
        sessionId = null
    }

    @Synchronized
    fun identify(identity: String) {
        this.identity = identity
    }

    @Synchronized
    fun resetIdentity() {
        if (identity == null) return
        identity = null
        userId = UUID.randomUUID().toString()
        userProperties.clear()
    }

    @Synchronized
    fun addUserProperties(properties: Map<String, Any>) = userProperties.putAll(properties)

    @Synchronized
    fun addEventProperties(properties: Map<String, Any>) = eventProperties.putAll(properties)

    @Synchronized
    fun removeEventProperty(name: String) {
        eventProperties.remove(name)
    }

    @Synchronized
    fun clearEventProperties() = eventProperties.clear()

    @Synchronized
    fun track(event: String, properties: Map<String, Any>) {
        if (recording) events += event to (eventProperties + properties)
    }

    fun getUserId(): String? = userId
    fun getSessionId(): String? = sessionId
    fun getIdentity(): String? = identity
    fun getEnvironmentId(): String? = environmentId
}

/** Options of the Product Analytics core. */
data class Options(
    val baseUri: URI,
    val uploadInterval: Double,
    val captureAdvertiserId: Boolean,
    val captureVendorId: Boolean,
    val clearEventPropertiesOnNewUser: Boolean,
    val disableInteractionTextCapture: Boolean,
    val messageBatchMessageLimit: Int,
    val disableInteractionAccessibilityLabelCapture: Boolean,
    val disablePageviewAutocapture: Boolean,
    val resumePreviousSession: Boolean,
    val pruningLookBackWindow: Int,
    val maximumDatabaseSize: Long,
    val maximumBatchCountPerUpload: Int,
    val disableUploadsInBackground: Boolean,
)
