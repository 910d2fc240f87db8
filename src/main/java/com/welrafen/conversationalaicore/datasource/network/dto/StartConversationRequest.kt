/*
 * Holds five non-null strings as a serializable network request body; all but specialty are
 * encoded under their property names.
 */
package com.welrafen.conversationalaicore.datasource.network.dto

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
internal data class StartConversationRequest(
    val regId: String,
    val profession: String,
    @SerialName("speciality")
    val specialty: String,
    val userId: String,
    val timestamp: String,
)
