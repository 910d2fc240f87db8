/*
 * Turns icon resource ids into Compose Painters and supplies the default ids. The JvmName lets
 * Java callers reach both functions as static methods of ConversationalAIDrawablesKt.
 */
@file:JvmName("ConversationalAIDrawablesKt")

package com.welrafen.conversationalai.data

import androidx.compose.runtime.Composable
import androidx.compose.ui.res.painterResource

import com.welrafen.conversationalai.R

/**
 * Must be called from a composable, because painterResource reads resources through the
 * composition.
 */
@Composable
fun ConversationalAIDrawableRes.getDrawablesFromRes(): ConversationalAIDrawables {
    return ConversationalAIDrawables(
        searchIcon = painterResource(id = searchIcon),
        sendIcon = painterResource(id = sendIcon)
    )
}

/**
 * Ids are passed by position: the search icon first, then the circle arrow-up send icon.
 */
fun defaultConversationalAIDrawables() =
    ConversationalAIDrawableRes(
        R.drawable.ic_conversational_ai_search,
        R.drawable.ic_conversational_ai_circle_arrow_up
    )
