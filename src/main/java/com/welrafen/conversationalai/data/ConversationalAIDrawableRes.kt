/*
 * Keeps icon drawable resource ids as plain Ints, so the icon set stays Serializable.
 */
package com.welrafen.conversationalai.data

import java.io.Serializable

data class ConversationalAIDrawableRes(
    val searchIcon: Int,
    val sendIcon: Int
) : Serializable
