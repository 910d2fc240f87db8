/*
 * Encodes a QuerySource for the chat destination and maps that destination to a launch type,
 * checking the conversation id, then the existing-session flag, then the query.
 */
@file:JvmName("ScreensKt")

package com.welrafen.conversationalai.ui.navigation

import com.welrafen.conversationalai.data.QuerySource
import kotlinx.serialization.json.Json

/**
 * Unknown keys are ignored on decode, so JSON with extra fields still parses.
 */
private val navJson = Json { ignoreUnknownKeys = true }

fun QuerySource.toNavJson(): String =
    navJson.encodeToString(QuerySource.serializer(), this)

fun Screens.ChatScreen.toLaunchType(): ChatScreenLaunchType = when {
    conversationId != null    -> ChatScreenLaunchType.ThreadSession(conversationId)
    isExistingSession         -> ChatScreenLaunchType.ExistingChatSession
    queryJson != null -> {
        // A query that fails to decode falls back to an existing session instead of throwing.
        val source = runCatching {
            navJson.decodeFromString(QuerySource.serializer(), queryJson.orEmpty())
        }.getOrNull()
        if (source != null) ChatScreenLaunchType.NewChatSession(source)
        else ChatScreenLaunchType.ExistingChatSession
    }
    else                      -> ChatScreenLaunchType.ExistingChatSession
}
