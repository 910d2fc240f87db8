/*
 * Defines the full set of colors that article screens use and derives it from a Material 3
 * ColorScheme. The ArticleColors data class gives each piece of the article UI its own slot,
 * grouped into top bar, accent, reading, forms and shimmer colors. The companion's defaultColors
 * fills every slot from a scheme's roles, mostly one role per slot, with a few fixed palette
 * colors and alpha variants. DARK and LIGHT are two such schemes built from the composetoolkit
 * palette constants. Either one can be passed to defaultColors to get the matching article colors.
 */
package wbmd.mobile.nativearticles.presentation.theme

import androidx.compose.material3.ColorScheme
import androidx.compose.material3.darkColorScheme
import androidx.compose.material3.lightColorScheme
import androidx.compose.ui.graphics.Color
import wbmd.mobile.composetoolkit.theme.palette_blue10
import wbmd.mobile.composetoolkit.theme.palette_blue100
import wbmd.mobile.composetoolkit.theme.palette_blue20
import wbmd.mobile.composetoolkit.theme.palette_blue30
import wbmd.mobile.composetoolkit.theme.palette_blue34
import wbmd.mobile.composetoolkit.theme.palette_blue70
import wbmd.mobile.composetoolkit.theme.palette_blue90
import wbmd.mobile.composetoolkit.theme.palette_blue95
import wbmd.mobile.composetoolkit.theme.palette_green20
import wbmd.mobile.composetoolkit.theme.palette_green30
import wbmd.mobile.composetoolkit.theme.palette_green70
import wbmd.mobile.composetoolkit.theme.palette_green90
import wbmd.mobile.composetoolkit.theme.palette_green95
import wbmd.mobile.composetoolkit.theme.palette_neutral10
import wbmd.mobile.composetoolkit.theme.palette_neutral100
import wbmd.mobile.composetoolkit.theme.palette_neutral15
import wbmd.mobile.composetoolkit.theme.palette_neutral20
import wbmd.mobile.composetoolkit.theme.palette_neutral30
import wbmd.mobile.composetoolkit.theme.palette_neutral50
import wbmd.mobile.composetoolkit.theme.palette_neutral80
import wbmd.mobile.composetoolkit.theme.palette_neutral85
import wbmd.mobile.composetoolkit.theme.palette_neutral90
import wbmd.mobile.composetoolkit.theme.palette_neutral95
import wbmd.mobile.composetoolkit.theme.palette_red20
import wbmd.mobile.composetoolkit.theme.palette_red30
import wbmd.mobile.composetoolkit.theme.palette_red40
import wbmd.mobile.composetoolkit.theme.palette_red70
import wbmd.mobile.composetoolkit.theme.palette_red90
import wbmd.mobile.composetoolkit.theme.palette_red95

/**
 * Holds 44 Color values as immutable constructor properties, so equals and copy cover every slot.
 * hashCode below is written by hand, so any property added here must also be folded in there, in
 * the same place in the order.
 */
data class ArticleColors(
    // ── Top bar ──
    val topBarIcon: Color,
    val topBarTitle: Color,
    val topBarHero: Color,

    // ── Accent ──
    val accent: Color,
    val onAccent: Color,
    val link: Color,
    val accentText: Color,

    // ── Reading ──
    val title: Color,
    val muted: Color,
    val divider: Color,
    val quoteIcon: Color,
    val inlineBoxBackground: Color,
    val tableHeaderBackground: Color,
    val tableHeaderText: Color,
    val tableRowBackground: Color,
    val caption: Color,

    // ── Forms ──
    val formCardBackground: Color,
    val formCardBorder: Color,
    val formProgressActive: Color,
    val formProgressHalo: Color,
    val formProgressTrack: Color,
    val formProgressDotFill: Color,
    val formCorrectBackground: Color,
    val formCorrectAccent: Color,
    val formIncorrectBackground: Color,
    val formIncorrectAccent: Color,
    val formNeutralBar: Color,
    val formBarTrack: Color,
    val formSummaryBackground: Color,
    val formSummaryRing: Color,
    val formSummaryRingTrack: Color,
    val formSubmitBackground: Color,
    val onFormSubmit: Color,
    val toastBackground: Color,
    val onToast: Color,
    val formProgressCurrentCenter: Color,
    val formLabel: Color,
    val formSubmitDisabledBackground: Color,
    val onFormSubmitDisabled: Color,
    val formCorrectBarTrack: Color,
    val formIncorrectBarTrack: Color,

    // ── Shimmer ──
    val shimmerStart: Color,
    val shimmerMid: Color,
    val shimmerEnd: Color,
) {
    /**
     * Combines the 44 color hashes in declaration order with the usual multiply-by-31 scheme,
     * which gives the same result as a generated data-class hashCode. Int arithmetic wraps
     * silently on overflow, and nothing here depends on the sign. Order matters: if the first two
     * hashes were 1 and 2, the result after topBarTitle is 31*1+2 = 33. Swapping them gives 31*2+1
     * = 63. So two instances that differ only by swapped colors almost always hash differently.
     * Equal instances always hash the same, because every term comes from a property that equals
     * also compares.
     */
    override fun hashCode(): Int {
        var result = topBarIcon.hashCode()
        result = 31 * result + topBarTitle.hashCode()
        result = 31 * result + topBarHero.hashCode()
        result = 31 * result + accent.hashCode()
        result = 31 * result + onAccent.hashCode()
        result = 31 * result + link.hashCode()
        result = 31 * result + accentText.hashCode()
        result = 31 * result + title.hashCode()
        result = 31 * result + muted.hashCode()
        result = 31 * result + divider.hashCode()
        result = 31 * result + quoteIcon.hashCode()
        result = 31 * result + inlineBoxBackground.hashCode()
        result = 31 * result + tableHeaderBackground.hashCode()
        result = 31 * result + tableHeaderText.hashCode()
        result = 31 * result + tableRowBackground.hashCode()
        result = 31 * result + caption.hashCode()
        result = 31 * result + formCardBackground.hashCode()
        result = 31 * result + formCardBorder.hashCode()
        result = 31 * result + formProgressActive.hashCode()
        result = 31 * result + formProgressHalo.hashCode()
        result = 31 * result + formProgressTrack.hashCode()
        result = 31 * result + formProgressDotFill.hashCode()
        result = 31 * result + formCorrectBackground.hashCode()
        result = 31 * result + formCorrectAccent.hashCode()
        result = 31 * result + formIncorrectBackground.hashCode()
        result = 31 * result + formIncorrectAccent.hashCode()
        result = 31 * result + formNeutralBar.hashCode()
        result = 31 * result + formBarTrack.hashCode()
        result = 31 * result + formSummaryBackground.hashCode()
        result = 31 * result + formSummaryRing.hashCode()
        result = 31 * result + formSummaryRingTrack.hashCode()
        result = 31 * result + formSubmitBackground.hashCode()
        result = 31 * result + onFormSubmit.hashCode()
        result = 31 * result + toastBackground.hashCode()
        result = 31 * result + onToast.hashCode()
        result = 31 * result + formProgressCurrentCenter.hashCode()
        result = 31 * result + formLabel.hashCode()
        result = 31 * result + formSubmitDisabledBackground.hashCode()
        result = 31 * result + onFormSubmitDisabled.hashCode()
        result = 31 * result + formCorrectBarTrack.hashCode()
        result = 31 * result + formIncorrectBarTrack.hashCode()
        result = 31 * result + shimmerStart.hashCode()
        result = 31 * result + shimmerMid.hashCode()
        result = 31 * result + shimmerEnd.hashCode()
        return result
    }

    /**
     * In defaultColors, one scheme role often feeds many slots. For example, primary drives
     * topBarIcon, accent, link, accentText, formProgressActive, formProgressCurrentCenter,
     * formSummaryRing and toastBackground, so changing primary recolors all of them at once. A few
     * slots ignore the scheme: tableHeaderText is always Color.White, and the submit colors come
     * straight from palette_neutral50 and palette_neutral90. Those slots look the same in DARK and
     * LIGHT. Three slots are alpha variants. formProgressHalo is primary at 0.24 alpha, and the
     * two disabled submit colors reuse the enabled palette colors at 0.4 alpha.
     */
    companion object {
        /** Builds the article colors from the roles of [scheme]. */
        fun defaultColors(
            scheme: ColorScheme,
        ) = ArticleColors(
            topBarIcon = scheme.primary,
            accent = scheme.primary,
            topBarTitle = scheme.secondary,
            topBarHero = scheme.surfaceContainerHigh,
            onAccent = scheme.onPrimary,
            link = scheme.primary,
            accentText = scheme.primary,
            title = scheme.secondary,
            muted = scheme.secondary,
            divider = scheme.outline,
            quoteIcon = scheme.onSecondary,
            inlineBoxBackground = scheme.onSecondaryContainer,
            tableHeaderBackground = scheme.primaryContainer,
            tableRowBackground = scheme.onPrimaryContainer,
            tableHeaderText = Color.White,
            caption = scheme.surfaceTint,
            formCardBackground = scheme.background,
            formCardBorder = scheme.outline,
            formProgressActive = scheme.primary,
            formProgressHalo = scheme.primary.copy(alpha = 0.24f),
            formProgressTrack = scheme.outlineVariant,
            formProgressDotFill = scheme.background,
            formCorrectBackground = scheme.tertiaryContainer,
            formCorrectAccent = scheme.onTertiaryContainer,
            formIncorrectBackground = scheme.errorContainer,
            formIncorrectAccent = scheme.onErrorContainer,
            toastBackground = scheme.primary,
            onToast = scheme.onPrimary,
            formNeutralBar = scheme.inverseSurface,
            formBarTrack = scheme.outlineVariant,
            formSummaryBackground = scheme.secondaryContainer,
            formSummaryRing = scheme.primary,
            formSummaryRingTrack = scheme.outlineVariant,
            formSubmitBackground = palette_neutral50,
            onFormSubmit = palette_neutral90,
            formProgressCurrentCenter = scheme.primary,
            formLabel = scheme.secondary,
            formSubmitDisabledBackground =
                palette_neutral50.copy(alpha = 0.4f),
            onFormSubmitDisabled =
                palette_neutral90.copy(alpha = 0.4f),
            formCorrectBarTrack = scheme.outlineVariant,
            formIncorrectBarTrack = scheme.outlineVariant,
            shimmerStart = scheme.surface,
            shimmerMid = scheme.surfaceContainer,
            shimmerEnd = scheme.surfaceVariant,
        )

        /**
         * Overrides 27 roles of Material's dark baseline; any role not listed keeps the
         * darkColorScheme default. Every role that defaultColors reads is set here, so dark
         * article colors come only from palette constants. Some roles set here, such as error,
         * scrim, tertiary, surfaceDim, onTertiary and onSurface, are never read by defaultColors
         * and only matter to code that uses the scheme directly. In this scheme, secondary is
         * palette_neutral100 and background is palette_neutral10. Through defaultColors, that
         * gives title, muted and formLabel the neutral100 color and formCardBackground and
         * formProgressDotFill the neutral10 color.
         */
        val DARK = darkColorScheme(
            onSecondary = palette_neutral90,
            onSecondaryContainer = palette_neutral20,
            onSurface = palette_blue20,
            primary = palette_blue70,
            secondary = palette_neutral100,
            onPrimary = palette_blue20,
            primaryContainer = palette_blue30,
            onPrimaryContainer = palette_blue10,
            outline = palette_neutral30,
            onTertiaryContainer = palette_green90,
            error = palette_red70,
            onErrorContainer = palette_red90,
            background = palette_neutral10,
            surfaceVariant = palette_neutral30,
            inverseSurface = palette_neutral90,
            tertiaryContainer = palette_green20,
            outlineVariant = palette_neutral30,
            surface = palette_neutral20,
            surfaceContainer = palette_neutral15,
            surfaceContainerHigh = palette_blue20,
            surfaceTint = palette_neutral80,
            errorContainer = palette_red20,
            scrim = palette_neutral30,
            secondaryContainer = palette_blue20,
            tertiary = palette_green70,
            surfaceDim = palette_neutral90,
            onTertiary = palette_red70,
        )

        /**
         * Overrides the same 27 roles as DARK, in the same order, on top of the lightColorScheme
         * baseline, so every slot of defaultColors again resolves to a palette constant. Keeping
         * the two role lists identical means that switching schemes changes each article slot's
         * color but never leaves a slot on a Material default. Here secondary is palette_neutral10
         * and background is palette_neutral100, the reverse of DARK, so title text and form card
         * backgrounds invert between the two. primary moves from palette_blue70 in DARK to
         * palette_blue34 here, and that shift carries to every primary-derived slot, including the
         * 0.24-alpha progress halo.
         */
        val LIGHT = lightColorScheme(
            onSecondary = palette_neutral30,
            onSecondaryContainer = palette_neutral95,
            onSurface = palette_blue90,
            primary = palette_blue34,
            secondary = palette_neutral10,
            onPrimary = palette_neutral100,
            primaryContainer = palette_blue10,
            onPrimaryContainer = palette_blue100,
            outline = palette_neutral85,
            onTertiaryContainer = palette_green30,
            error = palette_red30,
            onErrorContainer = palette_red40,
            background = palette_neutral100,
            surfaceVariant = palette_neutral85,
            inverseSurface = palette_neutral30,
            tertiaryContainer = palette_green95,
            outlineVariant = palette_neutral90,
            surface = palette_neutral95,
            surfaceContainer = palette_neutral90,
            surfaceContainerHigh = palette_blue90,
            surfaceTint = palette_neutral30,
            errorContainer = palette_red95,
            scrim = palette_neutral80,
            secondaryContainer = palette_blue95,
            tertiary = palette_green20,
            surfaceDim = palette_neutral15,
            onTertiary = palette_red70,
        )
    }
}
