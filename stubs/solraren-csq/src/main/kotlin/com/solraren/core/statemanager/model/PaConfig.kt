// Stand-in for the analytics SDK's Product Analytics configuration model (absent): the values
// AnalyticsOptions.toPaConfig fills in, kept by the state.
package com.solraren.core.statemanager.model

import java.io.Serializable
import java.net.URL

data class PaConfig(
    val environmentId: Long? = null,
    val uploader: Uploader = Uploader(),
    val behavior: Behavior = Behavior(),
    val identifiers: Identifiers = Identifiers(),
    val autocapture: Autocapture = Autocapture(),
    val dataManagement: DataManagement = DataManagement(),
) : Serializable {
    data class Uploader(
        val customBaseUrl: URL? = null,
        val uploadIntervalMillis: Long = 15_000L,
        val messageBatchMessageLimit: Int = 100,
        val maximumBatchCountPerUpload: Int = 5,
    ) : Serializable

    data class Behavior(
        val resumeSession: Boolean = true,
        val clearEventPropertiesOnNewUser: Boolean = false,
        val startSessionImmediately: Boolean = false,
    ) : Serializable

    data class Identifiers(val captureAdvertiserId: Boolean = false, val captureVendorId: Boolean = false) : Serializable

    data class Autocapture(
        val pageview: Pageview = Pageview(),
        val interaction: Interaction = Interaction(),
        val pushNotification: PushNotification = PushNotification(),
    ) : Serializable {
        data class Pageview(val enabled: Boolean = true) : Serializable
        data class Interaction(val enabled: Boolean = true) : Serializable
        data class PushNotification(val enabled: Boolean = false) : Serializable
    }

    data class DataManagement(val pruningLookBackWindow: Int = 6, val maximumDatabaseSize: Long = -1L) : Serializable
}
