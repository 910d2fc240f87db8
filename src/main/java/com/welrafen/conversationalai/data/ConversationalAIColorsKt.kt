/*
 * Turns a set of color resource ids into ready Compose colors and supplies the library's default
 * ids. The usual path is to call defaultConversationalAIColors (or build a
 * ConversationalAIColorsRes by hand), then call getColorsFromRes inside a composable to get a
 * ConversationalAIColors. The JvmName line sets the Java class for these top-level functions to
 * ConversationalAIColorsKt.
 */
@file:JvmName("ConversationalAIColorsKt")

package com.welrafen.conversationalai.data

import androidx.compose.runtime.Composable
import androidx.compose.ui.res.colorResource
import com.welrafen.conversationalai.R

/**
 * This is composable because colorResource is, so it can only be called during composition. Each
 * id is looked up against the current context's resources and theme, and each field maps to the
 * field of the same name. An id that does not exist makes colorResource throw
 * Resources.NotFoundException.
 */
@Composable
fun ConversationalAIColorsRes.getColorsFromRes() = ConversationalAIColors(
    sentBubble = colorResource(id = sentBubble),
    sendingBubble = colorResource(id = sendingBubble),
    sentText = colorResource(id = sentText),
    sendingText = colorResource(id = sendingText),
    receivedBubble = colorResource(id = receivedBubble),
    receivedText = colorResource(id = receivedText),
    background = colorResource(id = background),
    closeButton = colorResource(id = closeButton),
    titleText = colorResource(id = titleText),
    releaseTypeText = colorResource(id = releaseTypeText),
    disabled = colorResource(id = disabled),
    headerDivider = colorResource(id = headerDivider),
    errorBubble = colorResource(id = errorBubble),
    errorText = colorResource(id = errorText),
    stopGeneratingBubble = colorResource(id = stopGeneratingBubble),
    stopGeneratingButton = colorResource(id = stopGeneratingButton),
    stopGeneratingButtonBackground = colorResource(id = stopGeneratingButtonBackground)
)

/**
 * Only resource ids are returned here and nothing is resolved yet. The app's resources can
 * redefine the conversational_ai_* colors with the same names, which changes the result without
 * changing this code.
 */
fun defaultConversationalAIColors(): ConversationalAIColorsRes {
    // Fields are passed by name, so matching the wrong id to a field would still compile.
    return ConversationalAIColorsRes(
        sentBubble = R.color.conversational_ai_sentBubble,
        sendingBubble = R.color.conversational_ai_sendingBubble,
        sentText = R.color.conversational_ai_sentText,
        sendingText = R.color.conversational_ai_sendingText,
        receivedBubble = R.color.conversational_ai_receivedBubble,
        receivedText = R.color.conversational_ai_receivedText,
        background = R.color.conversational_ai_background,
        closeButton = R.color.conversational_ai_closeButton,
        titleText = R.color.conversational_ai_titleText,
        releaseTypeText = R.color.conversational_ai_releaseTypeText,
        disabled = R.color.conversational_ai_disabled,
        headerDivider = R.color.conversational_ai_headerDivider,
        errorBubble = R.color.conversational_ai_errorBubble,
        errorText = R.color.conversational_ai_errorText,
        stopGeneratingBubble = R.color.conversational_ai_stopGeneratingBubble,
        stopGeneratingButton = R.color.conversational_ai_stopGeneratingButton,
        stopGeneratingButtonBackground = R.color.conversational_ai_stopGeneratingButtonBackground
    )
}
