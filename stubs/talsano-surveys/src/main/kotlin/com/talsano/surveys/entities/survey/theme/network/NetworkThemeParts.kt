// Stand-in for the survey SDK's theme as the server sends it (absent): the type, colours (hex strings)
// and settings of NetworkTheme, with their domain forms.
package com.talsano.surveys.entities.survey.theme.network

import android.graphics.Color
import com.talsano.surveys.entities.survey.theme.ColorScheme
import com.talsano.surveys.entities.survey.theme.ThemeSettings
import com.talsano.surveys.entities.survey.theme.ThemeType
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
internal enum class NetworkThemeType {
    @SerialName("default") DEFAULT,
    @SerialName("custom") CUSTOM;

    fun toDomainModel() = if (this == CUSTOM) ThemeType.CUSTOM else ThemeType.DEFAULT
}

@Serializable
internal data class NetworkColorScheme(
    val background: String,
    val title: String,
    val text: String,
    val answer: String,
    val button: String,
    @SerialName("button_text") val buttonText: String,
) {
    fun toDomainModel() = ColorScheme(
        Color.parseColor(background), Color.parseColor(title), Color.parseColor(text),
        Color.parseColor(answer), Color.parseColor(button), Color.parseColor(buttonText),
    )
}

@Serializable
internal data class NetworkThemeSettings(
    @SerialName("close_button") val closeButton: Boolean = true,
    @SerialName("progress_bar") val progressBar: Boolean = true,
) {
    fun toDomainModel() = ThemeSettings(closeButton, progressBar)
}
