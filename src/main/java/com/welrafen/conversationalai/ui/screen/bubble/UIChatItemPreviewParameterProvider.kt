/*
 * Supplies sample UIChatItem values to Compose previews, which render one preview per element of
 * values. The eight items each use a different BubbleType, and all use FeedbackType.HIDDEN, so a
 * single parameterized preview shows each of these eight bubble variants. The first argument
 * numbers them "1" to "8", and the second and last arguments are empty strings in every item.
 */
package com.welrafen.conversationalai.ui.screen.bubble

import androidx.compose.ui.tooling.preview.PreviewParameterProvider
import com.welrafen.conversationalaicore.models.BubbleType
import com.welrafen.conversationalaicore.models.FeedbackType
import com.welrafen.conversationalaicore.models.UIChatItem

/**
 * Keeps a no-argument constructor because the preview tooling creates the provider itself.
 */
class UIChatItemPreviewParameterProvider : PreviewParameterProvider<UIChatItem> {

    /**
     * sequenceOf receives items that are already built, so all eight exist as soon as the provider
     * is constructed. Their order here sets the order of the rendered previews, so reordering them
     * reorders the previews. Texts of different lengths, from one word to a long paragraph in the
     * RECEIVED item, show how each bubble type handles short and wrapping content.
     */
    override val values = sequenceOf(
        UIChatItem(
            "1",
            "",
            BubbleType.SENT,
            "What is Dengue",
            FeedbackType.HIDDEN,
            "",
        ),
        UIChatItem(
            "2",
            "",
            BubbleType.RECEIVED,
            "Dengue is a mosquito-borne viral infection causing a severe flu-like illness and, sometimes causing a potentially lethal complication called severe dengue. The incidence of dengue has increased 30-fold over the last 50 years. Up to 50-100 million infections are now estimated to occur annually in over 100 endemic countries, putting almost half of the world’s population at risk.",
            FeedbackType.HIDDEN,
            "",
        ),
        UIChatItem(
            "3",
            "",
            BubbleType.SENDING,
            "What are the guidelines for lipid management in cardiovascular disease?",
            FeedbackType.HIDDEN,
            "",
        ),
        UIChatItem(
            "4",
            "",
            BubbleType.SENDING_FAILED,
            "breast cancer",
            FeedbackType.HIDDEN,
            "",
        ),
        UIChatItem(
            "5",
            "",
            BubbleType.STOP_GENERATING,
            "Hello",
            FeedbackType.HIDDEN,
            "",
        ),
        UIChatItem(
            "6",
            "",
            BubbleType.START_NEW_CONVERSATION,
            "Start new search",
            FeedbackType.HIDDEN,
            "",
        ),
        UIChatItem(
            "7",
            "",
            BubbleType.INITIAL_PROMPT_CURVED,
            "What are the guidelines for lipid management in cardiovascular disease?",
            FeedbackType.HIDDEN,
            "",
        ),
        UIChatItem(
            "8",
            "",
            BubbleType.INITIAL_PROMPT,
            "How to diagnose Alzheimer’s?",
            FeedbackType.HIDDEN,
            "",
        ),
    )
}
