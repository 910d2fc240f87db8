/*
 * Holds the styling resources and configuration for the conversational AI screen, and while it is
 * being built it copies environment and config values into the shared ConversationalAISettings
 * object. Those settings are global, so each new manager overwrites what an earlier one set. The
 * screen later asks the manager for its config, font family, colors and drawables. The manager is
 * Serializable so a fragment can carry it in its arguments Bundle.
 */
package com.welrafen.conversationalai.data

import androidx.compose.runtime.Composable
import androidx.compose.ui.text.font.FontFamily
import com.welrafen.conversationalai.environment.ConversationalAIApiEnvironment
import com.welrafen.conversationalaicore.environments.ApiEnvironment
import com.welrafen.conversationalaicore.utils.ConversationalAISettings
import java.io.Serializable

class ConversationalAIManager(
    apiEnvironment: ConversationalAIApiEnvironment,
    config: ConversationalAIConfig,
    colorsRes: ConversationalAIColorsRes,
    fontsRes: ConversationalAIFontsRes? = null,
    drawablesRes: ConversationalAIDrawableRes? = null,
    initialQuery: String?
) : Serializable {

    /**
     * Returns the config property assigned in init, not the constructor parameter, because a
     * member function body cannot see plain constructor parameters.
     */
    @Composable
    internal fun getConfig() = config
    /**
     * Each resource property starts with a default that init then replaces; fonts and drawables
     * keep their default when the matching argument is null.
     */
    private var colorsRes: ConversationalAIColorsRes = defaultConversationalAIColors()
    private var fontsRes: ConversationalAIFontsRes = defaultConversationalAIFonts()
    private var drawablesRes: ConversationalAIDrawableRes =
        defaultConversationalAIDrawables()
    private var config: ConversationalAIConfig = defaultConversationalAIConfig()

    var initialQuery: String?

    init {
        this.config = config
        // Maps this module's environment enum onto the core library's enum; the when is
        // exhaustive, so a new enum value will not compile until it is mapped here.
        ConversationalAISettings.apiEnvironment = when (apiEnvironment) {
            ConversationalAIApiEnvironment.PROD -> ApiEnvironment.PROD
            ConversationalAIApiEnvironment.STAGING -> ApiEnvironment.STAGING
            ConversationalAIApiEnvironment.DEV -> ApiEnvironment.DEV
            ConversationalAIApiEnvironment.QA -> ApiEnvironment.QA
        }
        ConversationalAISettings.defaultWaitTimeForBotResponse = config.responseTimeoutTime
        // Logging is on for STAGING, DEV and QA, and off only for PROD.
        ConversationalAISettings.enableLogging =
            apiEnvironment != ConversationalAIApiEnvironment.PROD
        ConversationalAISettings.infoMessagesList =
            config.infoMessages
        ConversationalAISettings.regId = config.regId
        ConversationalAISettings.secret = config.secret
        ConversationalAISettings.specialty = config.specialty
        ConversationalAISettings.profession = config.profession
        ConversationalAISettings.countryCode = config.countryCode
        ConversationalAISettings.systemErrorKeywords = config.errorMessages
        ConversationalAISettings.initialPrompts = config.initialPromptList
        ConversationalAISettings.appVersion = config.appVersion

        this.config = config
        this.colorsRes = colorsRes
        if (fontsRes != null) {
            this.fontsRes = fontsRes
        }
        if (drawablesRes != null) {
            this.drawablesRes = drawablesRes
        }
        this.initialQuery = initialQuery
    }

    internal fun getFontFamily(): FontFamily {
        return fontsRes.getFontsFromRes()
    }

    @Composable
    internal fun getColors(): ConversationalAIColors {
        return colorsRes.getColorsFromRes()
    }

    @Composable
    internal fun getDrawables(): ConversationalAIDrawables {
        return drawablesRes.getDrawablesFromRes()
    }
}
