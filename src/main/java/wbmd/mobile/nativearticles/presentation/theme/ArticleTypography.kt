package wbmd.mobile.nativearticles.presentation.theme

import android.content.Context
import android.graphics.Typeface
import androidx.compose.material3.Typography
import androidx.compose.ui.text.font.FontStyle
import androidx.compose.ui.text.font.FontWeight

/**
 * Typography of the article screens: the Material [Typography] the theme installs, and the
 * platform [Typeface] for a weight and style, for views drawn outside Compose.
 */
class ArticleTypography(
    private val typography: Typography = Typography(),
    private val typefaceFamily: Typeface = Typeface.DEFAULT,
) {
    operator fun invoke(): Typography = typography

    fun typeface(context: Context, weight: FontWeight, style: FontStyle): Typeface? =
        Typeface.create(typefaceFamily, weight.weight, style == FontStyle.Italic)

    companion object {
        val DEFAULT = ArticleTypography()
    }
}
