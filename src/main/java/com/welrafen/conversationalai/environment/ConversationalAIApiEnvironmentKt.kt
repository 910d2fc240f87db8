/*
 * Maps each module environment onto the core library's ApiEnvironment and stores it in the shared
 * ConversationalAISettings.
 */
@file:JvmName("ConversationalAIApiEnvironmentKt")

package com.welrafen.conversationalai.environment

import com.welrafen.conversationalaicore.environments.ApiEnvironment
import com.welrafen.conversationalaicore.utils.ConversationalAISettings

fun ConversationalAIApiEnvironment.updateCoreEnvironment() {
    // With no else branch, adding an enum constant fails compilation until it is mapped here.
    val apiEnvironment = when (this) {
        ConversationalAIApiEnvironment.PROD -> ApiEnvironment.PROD
        ConversationalAIApiEnvironment.STAGING -> ApiEnvironment.STAGING
        ConversationalAIApiEnvironment.DEV -> ApiEnvironment.DEV
        ConversationalAIApiEnvironment.QA -> ApiEnvironment.QA
    }

    ConversationalAISettings.apiEnvironment = apiEnvironment
}
