/*
 * Builds the AI search presentation config from the remote config, after starting the core SDK
 * with the provider resolved from style and experience.
 */
@file:JvmName("AiSearchPresentationConfigKt")

package com.welrafen.conversationalai.data

import com.welrafen.conversationalai.environment.ConversationalAIApiEnvironment
import com.welrafen.conversationalai.ui.components.FeedbackOption

fun generateAiSearchPresentationConfig(
    apiEnvironment: ConversationalAIApiEnvironment,
    userConfig: AiSearchUserConfig,
    remoteConfig: AiSearchRemoteConfig,
    presentationStyle: PresentationStyle,
    experience: AiSearchExperience = AiSearchExperience.V1_DIFY,
    homePageId: Int? = null
): AiSearchPresentationConfig {
    // Initialize the core SDK as a side effect of generating the presentation config.
    val provider = resolveAiProvider(presentationStyle, experience)
    // Runs before the config is built, so an exception here means no config is returned.
    AiSearchCoreSDKManager.initializeCoreSDK(apiEnvironment, userConfig, remoteConfig, provider)

    // Null remote strings become empty strings, and the flags left out keep their false defaults;
    // feedback labels like ["Good", null, "Bad"] drop the null and are numbered from 1, giving
    // Good=1 and Bad=2.
    val presentationConfig = AiSearchPresentationConfig(
        presentationStyle = presentationStyle,
        appbarTitle = remoteConfig.title ?: "",
        inputFieldPlaceholder = remoteConfig.inputFieldPlaceholder ?: "",
        feedbackOptions = remoteConfig.feedbackOptions.orEmpty().filterNotNull()
            .mapIndexed { index, label -> FeedbackOption(label, index + 1) },
        disclaimerText = remoteConfig.disclaimer ?: "",
        disclaimerUrl = remoteConfig.readMoreDisclaimer ?: "",
        homePageId = homePageId,
        experience = experience
    )

    // experience and homePageId pass through unchanged from the caller.
    return presentationConfig
}
