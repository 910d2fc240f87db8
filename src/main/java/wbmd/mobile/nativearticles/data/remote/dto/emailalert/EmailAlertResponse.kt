/*
 * Decodes the server's email alert subscription reply with kotlinx.serialization, mapping its JSON
 * keys to Kotlin names. Every field has a default, so absent keys still decode. isSubscribed
 * counts the user as subscribed if the topic flag is true or either of two feedback strings
 * matches.
 */
package wbmd.mobile.nativearticles.data.remote.dto.emailalert

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class EmailAlertResponse(
    @SerialName("ok")
    val success: Boolean = false,
    @SerialName("errorMsg")
    val message: String? = null,
    @SerialName("subscriptionCheck")
    val status: Status? = null,
    @SerialName("subscriptionFeedback")
    val feedback: String? = null
) {
    /**
     * Helper to determine if the server considers this user subscribed.
     */
    val isSubscribed: Boolean
        get() = status?.topic == true || 
               feedback == "subscription_successful" || 
               feedback == "already_subscribed"

    /**
     * Decoded from "subscriptionCheck"; only topic feeds isSubscribed, while section is carried
     * but not read here.
     */
    @Serializable
    data class Status(
        val topic: Boolean = false,
        val section: Boolean = false
    )
}
