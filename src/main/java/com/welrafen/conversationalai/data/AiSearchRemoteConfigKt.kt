@file:JvmName("AiSearchRemoteConfigKt")

package com.welrafen.conversationalai.data

import com.welrafen.conversationalaicore.utils.ConversationalAISettings
import kotlinx.serialization.SerializationException
import kotlinx.serialization.json.Json

/**
 * Never throws on bad input. Any failure is logged, if a logging delegate is set, and a default
 * AiSearchRemoteConfig is returned.
 */
fun createAiSearchRemoteConfigFromJson(remoteConfig: String): AiSearchRemoteConfig {
    val json = Json {
        ignoreUnknownKeys = true  // Ignore unknown fields in JSON
        isLenient = true         // Be lenient with formatting
        coerceInputValues = true // Coerce null values to defaults when possible
    }
    
    // SerializationException must stay ahead of the general Exception catch, or that catch would
    // take it and its specific log message would never be sent.
    return try {
        json.decodeFromString<AiSearchRemoteConfig>(remoteConfig)
    } catch (e: SerializationException) {
        // Log the error for debugging while still providing a fallback
        ConversationalAISettings.firebaseLoggingDelegate?.logFirebaseEvent(
            "AiSearch - Failed to deserialize AiSearchRemoteConfig",
            e.message ?: "Unknown serialization error"
        )
        // Return default instance if parsing fails
        AiSearchRemoteConfig()
    } catch (e: Exception) {
        // Catch any other parsing exceptions
        ConversationalAISettings.firebaseLoggingDelegate?.logFirebaseEvent(
            "AiSearch - Unknown error during AiSearchRemoteConfig deserialization",
            e.message ?: "Unknown error"
        )
        // Return default instance for any other errors
        AiSearchRemoteConfig()
    }
}
