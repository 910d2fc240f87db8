// Stand-in for the survey SDK's theme model (absent): a light and a dark theme, their colours and settings.
package com.talsano.surveys.entities.survey.theme

data class ThemeConfiguration(val lightTheme: Theme, val darkTheme: Theme)

data class Theme(val id: Int, val type: ThemeType, val colorScheme: ColorScheme, val settings: ThemeSettings)

enum class ThemeType { DEFAULT, CUSTOM }

data class ColorScheme(val background: Int, val title: Int, val text: Int, val answer: Int, val button: Int, val buttonText: Int)

data class ThemeSettings(val closeButton: Boolean, val progressBar: Boolean)
