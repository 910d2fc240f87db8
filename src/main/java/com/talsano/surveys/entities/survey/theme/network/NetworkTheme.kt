/*
 * Holds a survey theme as it arrives over the network. The light color scheme and settings are
 * required, while the dark-mode flag, dark colors and dark settings are optional. SerialName maps
 * the snake_case JSON keys.
 */
package com.talsano.surveys.entities.survey.theme.network

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
internal data class NetworkTheme(
    val id: Int,
    val type: NetworkThemeType,
    @SerialName("has_dark_mode") val hasDarkMode: Boolean?,
    @SerialName("color_scheme") val colorScheme: NetworkColorScheme,
    @SerialName("color_scheme_dark") val colorSchemeDark: NetworkColorScheme?,
    val settings: NetworkThemeSettings,
    @SerialName("settings_dark") val settingsDark: NetworkThemeSettings?,
)
