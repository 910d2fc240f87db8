/*
 * Extension parsers decode a raw JSON string with the shared jsonConfig into a user message or
 * follow-up questions. On SerializationException they log the input and return null instead of
 * throwing.
 */
package com.welrafen.conversationalaicore.datasource.network.dto

import com.welrafen.conversationalaicore.datasource.network.http.jsonConfig
import com.welrafen.conversationalaicore.logging.Logger
import kotlinx.serialization.SerializationException

internal fun String.parseUserQuery(): UserMessageDTO? = try {
    jsonConfig.decodeFromString<UserMessageDTO?>(this)
} catch (e: SerializationException) {
    null.also { Logger.log("Parsing failed for user query $this") }
}

internal fun String.parseFollowUpQuestions(): FollowUpQuestions? = try {
    jsonConfig.decodeFromString<FollowUpQuestions?>(this)
} catch (e: SerializationException) {
    null.also { Logger.log("Parsing failed for follow up questions $this") }
}
