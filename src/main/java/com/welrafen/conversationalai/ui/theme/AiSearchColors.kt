/*
 * Gathers the colors that the conversational AI screens read into one immutable value. It holds a
 * flat set of shared tokens, such as accent, text, divider and background colors, plus one nested
 * data class per screen, card or block that groups the colors of that part. None of the types has
 * logic. Each is a plain data class of vals, so equality, hashing and copy() follow the data class
 * rules, and a variant can be made with copy() by swapping a single nested group.
 */
package com.welrafen.conversationalai.ui.theme

import androidx.compose.runtime.Stable
import androidx.compose.ui.graphics.Color

@Stable
data class AiSearchColors(
    val appbarColors: AppbarColors,
    val userMessageColors: UserMessageColors,
    val referencesColors: ReferencesColors,

    val stopGeneratingCardColors: StopGeneratingCardColors,

    val adsColors: AdsColors,
    val keyPointsColors: KeyPointsColors,
    val pdqFeedCardColors: PDQFeedCardColors,
    val surveyCardColors: SurveyCardColors,
    val historyScreenColors: HistoryScreenColors,
    val homeScreenColors: HomeScreenColors,
    val topicSynthesisCardColors: TopicSynthesisCardColors,
    val cmeCardColors: CmeCardColors,
    val editorialCardColors: EditorialCardColors,
    val fastFiveQuizCardColors: FastFiveQuizCardColors,
    val conferenceCardColors: ConferenceCardColors,
    val grayAreaColors: GrayAreaColors,

    val promptGradient: List<Color>,
    val aiMessageText: Color,
    val screenBackground: Color,
    val sheetBackground: Color,
    val disclaimerText: Color,

    val disabled: Color,
    val enabled: Color,
    val divider: Color,
    val prompts: Color,

    val links: Color,

    val inputText: Color,
    val accent: Color,
    val onAccent: Color,
    val primaryText: Color,
    val secondaryText: Color,
    val textDefault: Color,
    val tertiaryText: Color,

    val progressBarColor: Color,
    val referenceChipColors: ReferenceChipColors,
    val inLineFollowUpColors: InLineFollowUpColors,
    val drugMonographColors: DrugMonographColors,
    val smartPromptsBackground: Color,
) {
    /**
     * App bar colors, with a badge tint kept apart from the icon tint so the badge drawn on an
     * icon can contrast with it.
     */
    data class AppbarColors(
        val appbarDivider: Color,
        val appbarBackground: Color,
        val appbarTitle: Color,
        val appbarIconTint: Color,
        val appbarIconBadgeTint: Color
    )

    /**
     * Background and content colors for the key points block.
     */
    data class KeyPointsColors(
        val background: Color,
        val content: Color,
    )

    /**
     * Text colors for a user message, one for each delivery state named by the fields: sending,
     * sent and failed.
     */
    data class UserMessageColors(
        val sendingText: Color,
        val sentText: Color,
        val sendingFailedText: Color
    )

    /**
     * Colors for a reference entry: its number, its title and its citation text.
     */
    data class ReferencesColors(
        val number: Color,
        val referenceTitle: Color,
        val citationText: Color,
    )

    /**
     * Content, card background and button colors for the stop generating card.
     */
    data class StopGeneratingCardColors(
        val stopGeneratingContent: Color,
        val stopGeneratingCardBackground: Color,
        val stopGeneratingButton: Color
    )

    /**
     * Fill and border colors for ads.
     */
    data class AdsColors(
        val background: Color,
        val border: Color
    )

    /**
     * PDQ feed card colors; bulletDot and bulletText are separate so a bullet marker and its text
     * can use different colors.
     */
    data class PDQFeedCardColors(
        val overlay: Color,
        val badgeText: Color,
        val title: Color,
        val bulletDot: Color,
        val bulletText: Color,
        val buttonBackground: Color,
        val buttonContent: Color,
    )

    /**
     * SurveyCardColors has both a backdrop and a cardBackground, so the area behind the card and
     * the card itself are colored separately.
     */
    data class SurveyCardColors(
        val backdrop: Color,
        val cardBackground: Color,
        val badgeText: Color,
        val title: Color,
        val body: Color,
        val buttonBackground: Color,
        val buttonContent: Color
    )

    /**
     * Topic synthesis card colors, where the badge has separate text and icon colors and the
     * content area has its own background.
     */
    data class TopicSynthesisCardColors(
        val buttonBackground: Color,
        val buttonContent: Color,
        val contentBackground: Color,
        val title: Color,
        val badgeText: Color,
        val badgeIcon: Color,
        val descriptionText: Color,
    )

    /**
     * CmeCardColors has the same fields in the same order as FastFiveQuizCardColors, but they are
     * distinct types, so one cannot be passed where the other is expected.
     */
    data class CmeCardColors(
        val overlay: Color,
        val badgeText: Color,
        val badgeIcon: Color,
        val title: Color,
        val bodyText: Color,
        val buttonBackground: Color,
        val buttonContent: Color,
    )

    /**
     * EditorialCardColors and ConferenceCardColors share the same fields, metaText included, in
     * the same order.
     */
    data class EditorialCardColors(
        val overlay: Color,
        val badgeText: Color,
        val badgeIcon: Color,
        val title: Color,
        val bodyText: Color,
        val metaText: Color,
        val buttonBackground: Color,
        val buttonContent: Color,
    )

    /**
     * Fast five quiz card colors: overlay, badge text and icon, title, body text and button.
     */
    data class FastFiveQuizCardColors(
        val overlay: Color,
        val badgeText: Color,
        val badgeIcon: Color,
        val title: Color,
        val bodyText: Color,
        val buttonBackground: Color,
        val buttonContent: Color,
    )

    /**
     * Conference card colors, including metaText alongside the title and body text.
     */
    data class ConferenceCardColors(
        val overlay: Color,
        val badgeText: Color,
        val badgeIcon: Color,
        val title: Color,
        val bodyText: Color,
        val metaText: Color,
        val buttonBackground: Color,
        val buttonContent: Color,
    )

    // ---------------------------------------------------------------------
    // Gray Area Study
    // ---------------------------------------------------------------------

    /** Colors for the gray-area study card. */
    data class GrayAreaColors(
        /** Study title text. */
        val title: Color,
        /** Study card background fill. */
        val background: Color,
        /** Study card border. */
        val border: Color,
    )

    /**
     * History screen colors for the menu, the dialog card, error states and thread item text.
     */
    data class HistoryScreenColors(
        val menuBackground: Color,
        val dialogCardBackground: Color,
        val errorColor: Color,
        val threadItemText: Color,
    )

    /**
     * Home screen gradients are given as start and end pairs rather than lists, so each of these
     * gradients has exactly two colors, unlike promptGradient.
     */
    data class HomeScreenColors(
        val background: Color,
        val border: Color,
        val textTertiary: Color,
        val sharePillBackground: Color,
        val sharePillIcon: Color,
        val heroCardGradientStart: Color,
        val heroCardGradientEnd: Color,
        val searchBarStrokeGradientStart: Color,
        val searchBarStrokeGradientEnd: Color,
        val scrimBackground: Color,
        val cursorBrushColor: Color,
        val suggestionHighlightBackground: Color,
    )

    /**
     * Reference chip colors: chip fill and text, plus a separate background and text color for the
     * count.
     */
    data class ReferenceChipColors(
        val chipBackground: Color,
        val textColor: Color,
        val countBackground: Color,
        val countColor: Color,
    )

    /** Colors for the in-line follow-up question block. */
    data class InLineFollowUpColors(
        val background: Color,
        /** Title label. */
        val titleColor: Color,
        /** Question text. */
        val questionColor: Color,
    )

    /**
     * Semantic color tokens for the Drug Monographs AI feature.
     */
    data class DrugMonographColors(
        // ── Card ──────────────────────────────────────────────────────────
        val cardBorderInactive: Color,
        val cardBorderActive: Color,
        // ── Drug header ───────────────────────────────────────────────────
        val drugName: Color,
        val drugClass: Color,
        val disclaimerText: Color,
        // ── Boxed warning ─────────────────────────────────────────────────
        val boxedWarningHeaderBackground: Color,
        val boxedWarningHeaderContent: Color,
        val boxedWarningBody: Color,
        // ── Tab strip ─────────────────────────────────────────────────────
        val tabSelected: Color,
        val tabUnselected: Color,
        val tabStripBackground: Color,
        // ── Drug name anchor chips ────────────────────────────────────────
        val chipSelectedBackground: Color,
        val chipSelectedBorder: Color,
        val chipSelectedText: Color,
        val chipUnselectedBorder: Color,
        val chipUnselectedText: Color,
        // ── Section content ───────────────────────────────────────────────
        val sectionHeader: Color,
        val sectionDivider: Color,
        val sourceLabel: Color,
        val ctaText: Color,
    )
}
