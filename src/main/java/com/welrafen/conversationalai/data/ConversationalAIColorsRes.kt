/*
 * Holds the chat colors as Android color resource ids, the unresolved form that getColorsFromRes
 * turns into Compose colors.
 */
package com.welrafen.conversationalai.data

import java.io.Serializable

/**
 * Being Serializable, this can go through Java serialization, for example in an Intent extra.
 * Every field is a plain Int id.
 */
data class ConversationalAIColorsRes(
    val sentBubble: Int,
    val sendingBubble: Int,
    val sentText: Int,
    val sendingText: Int,
    val receivedBubble: Int,
    val receivedText: Int,
    val background: Int,
    val closeButton: Int,
    val titleText: Int,
    val releaseTypeText: Int,
    val disabled: Int,
    val headerDivider: Int,
    val errorBubble: Int,
    val errorText: Int,
    val stopGeneratingBubble: Int,
    val stopGeneratingButton: Int,
    val stopGeneratingButtonBackground: Int,
) : Serializable
