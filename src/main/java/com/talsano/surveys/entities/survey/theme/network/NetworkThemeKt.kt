/*
 * Turns a network theme into a light and dark theme pair. The light theme is always built from the
 * base fields. The dark theme falls back to the light one unless all dark-mode data is present.
 */
@file:JvmName("NetworkThemeKt")

package com.talsano.surveys.entities.survey.theme.network

import com.talsano.surveys.entities.survey.theme.Theme
import com.talsano.surveys.entities.survey.theme.ThemeConfiguration

internal fun NetworkTheme.toThemeConfiguration(): ThemeConfiguration {
    val lightTheme = getLightTheme(this)
    val darkTheme = getDarkTheme(this)

    return ThemeConfiguration(
        lightTheme = lightTheme,
        darkTheme = darkTheme ?: lightTheme
    )
}

private fun getLightTheme(networkTheme: NetworkTheme): Theme {
    return Theme(
        id = networkTheme.id,
        type = networkTheme.type.toDomainModel(),
        colorScheme = networkTheme.colorScheme.toDomainModel(),
        settings = networkTheme.settings.toDomainModel()
    )
}

private fun getDarkTheme(networkTheme: NetworkTheme): Theme? {
    // A null hasDarkMode counts as off. The null checks also let the compiler smart-cast the dark
    // fields inside the branch.
    return if (networkTheme.hasDarkMode == true &&
        networkTheme.colorSchemeDark != null &&
        networkTheme.settingsDark != null
    ) {
        // Reuses the light theme's id and type, so only colors and settings differ.
        Theme(
            networkTheme.id,
            networkTheme.type.toDomainModel(),
            networkTheme.colorSchemeDark.toDomainModel(),
            networkTheme.settingsDark.toDomainModel()
        )
    } else {
        null
    }
}
