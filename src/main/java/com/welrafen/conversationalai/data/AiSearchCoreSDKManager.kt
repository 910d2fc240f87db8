package com.welrafen.conversationalai.data

import com.welrafen.conversationalai.environment.ConversationalAIApiEnvironment
import com.welrafen.conversationalai.environment.updateCoreEnvironment
import com.welrafen.conversationalaicore.datasource.AIProviderType
import com.welrafen.conversationalaicore.utils.ConversationalAISettings

/**
 * Single process-wide instance, so every caller shares this state and the core settings it writes.
 */
object AiSearchCoreSDKManager {
    /**
     * Null until initializeCoreSDK runs; it holds the last config passed in.
     */
    internal var aiSearchRemoteConfig: AiSearchRemoteConfig? = null

    /**
     * Initialize and configure the core SDK.
     *
     * @param apiEnvironment  API target.
     * @param userConfig      User-specific identifiers and session data.
     * @param remoteConfig    Remote-config values (timeout, messages, survey card).
     * @param aiProvider      The desired provider.
     */
    internal fun initializeCoreSDK(
        apiEnvironment: ConversationalAIApiEnvironment,
        userConfig: AiSearchUserConfig,
        remoteConfig: AiSearchRemoteConfig,
        aiProvider: AIProviderType
    ) {
        // The provider is only switched when it differs from the current one.
        if (ConversationalAISettings.currentAIProvider != aiProvider) {
            ConversationalAISettings.changeCurrentProvider(aiProvider)
        }

        // Stub mode is always turned off here.
        ConversationalAISettings.stubMode = false

        apiEnvironment.updateCoreEnvironment()
        @Suppress("KotlinConstantConditions")
        ConversationalAISettings.enableLogging = apiEnvironment != ConversationalAIApiEnvironment.PROD
        updateCookie(userConfig.medSessionCookie, userConfig.cookieUpdatedAt)
        updateUserConfig(userConfig)

        // Store the full remote config, then push its values into the core settings.
        aiSearchRemoteConfig = remoteConfig
        // The config was just assigned, so the fallbacks apply only when a field is null; timeout
        // falls back to 8.
        ConversationalAISettings.defaultWaitTimeForBotResponse =
            aiSearchRemoteConfig?.responseTimeoutTime ?: 8
        // Null entries are dropped, and a missing list becomes empty rather than null.
        ConversationalAISettings.infoMessagesList =
            aiSearchRemoteConfig?.infoMessages?.filterNotNull() ?: emptyList()
        ConversationalAISettings.systemErrorKeywords =
            aiSearchRemoteConfig?.errorMessages?.filterNotNull() ?: emptyList()
        // With no survey card the core gets an empty JSON string.
        ConversationalAISettings.aiFeedCardsJson = aiSearchRemoteConfig?.surveyCard ?: ""
    }

    /**
     * Updates the current med session cookie.
     * @param medSessionCookie The new cookie value.
     * @param cookieUpdatedAt The timestamp when the cookie was updated.
     */
    fun updateCookie(medSessionCookie: String?, cookieUpdatedAt: String?) {
        // A null cookie or timestamp is stored as an empty string.
        ConversationalAISettings.setMedSessionCookie(
            medSessionCookie.orEmpty(),
            cookieUpdatedAt.orEmpty()
        )
    }

    /**
     * Syncs the core SDK provider from the full presentation config. Delegates to [resolveAiProvider].
     */
    internal fun syncProviderFrom(config: AiSearchPresentationConfig) {
        // A BottomSheet presentation resolves to Dify whatever the experience says.
        val provider = resolveAiProvider(config.presentationStyle, config.experience)
        if (ConversationalAISettings.currentAIProvider != provider) {
            ConversationalAISettings.changeCurrentProvider(provider)
        }
    }

    /** True if the active provider belongs to the LangGraph experience. */
    fun isLangGraphExperience(): Boolean =
        ConversationalAISettings.currentAIProvider == AIProviderType.LANGGRAPH

    /**
     * All seven user fields are overwritten from userConfig, so none carries over from an earlier
     * user.
     */
    private fun updateUserConfig(userConfig: AiSearchUserConfig) {
        ConversationalAISettings.apply {
            regId = userConfig.regId
            profession = userConfig.profession
            professionId = userConfig.professionId
            specialty = userConfig.specialty
            specialtyId = userConfig.specialtyId
            countryCode = userConfig.countryCode
            appVersion = userConfig.appVersion
        }
    }

    /**
     * Forwards a user logout to the core SDK settings.
     */
    fun onUserLogout() {
        ConversationalAISettings.onUserLogout()
    }
}
