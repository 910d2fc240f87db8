/*
 * Builds a headline text ad. setAdAppearance binds the view model, parses its label, styles every
 * text view and turns the two extra links into clickable spans, then calls setContentAndReference.
 * That method assembles the content text in the view model's title builder as a bold title
 * followed by body, CTA and references, chosen by the position value. It also sets the reference
 * and arrow visibility to match, keeping all text state on the view model the binding shows.
 */
package com.welrafen.ads.nativecustomformat.view

import android.content.Context
import android.graphics.Typeface
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.style.ForegroundColorSpan
import android.text.style.StyleSpan
import android.view.View
import androidx.core.text.HtmlCompat
import com.welrafen.ads.R
import com.welrafen.ads.appearance.WBMDAdAppearance
import com.welrafen.ads.databinding.NativeAdTextLayoutBinding
import com.welrafen.ads.extensions.applyStyle
import com.welrafen.ads.model.AdLabel
import com.welrafen.ads.nativecustomformat.NativeCustomAdUtils
import com.welrafen.ads.nativecustomformat.viewmodel.WBMDNativeTextAdViewModel
import com.welrafen.ads.utils.AdHtmlCustomParser
import com.welrafen.ads.utils.adstyle.WBMDAdColor

@AdScopeMarker
internal class WBMDNativeTextAdView(context: Context, private val posValue: String, viewModel: WBMDNativeTextAdViewModel) :
    WBMDNativeConnectBaseView<WBMDNativeTextAdViewModel, NativeAdTextLayoutBinding>(viewModel) {

    private val layoutId = R.layout.native_ad_text_layout
    /**
     * Declared before the init block, so Kotlin has already set it and layoutId when
     * initBinding(context) runs.
     */
    private val appearance = WBMDAdAppearance.shared(context).headLineTextAdAppearance

    init {
        initBinding(context)
    }

    override fun setAdAppearance(context: Context) {
        binding.viewModel = viewModel
        viewModel.label = AdLabel.parse(context, viewModel.label)

        with(binding) {
            with(appearance) {
                label.applyStyle(typeLabelFont, typeLabelTextColor, typeLabelTextSize)
                content.applyStyle(
                    titleLabelFont,
                    titleLabelTextColor,
                    titleLabelTextSize
                )
                references.applyStyle(
                    subtitleLabelFont,
                    subtitleLabelTextColor,
                    subtitleLabelTextSize
                )
                jobCode.applyStyle(jobCodeLabelFont, jobCodeLabelTextColor, jobCodeLabelTextSize)
                additionalLink1Text.applyStyle(
                    additionalLinksFont,
                    additionalLinksTextColor,
                    additionalLinksTextSize
                )
                // binding.viewModel was assigned at the top of this method, so the let body runs
                // with that same view model; the second link below follows the same pattern.
                binding.viewModel?.let {
                    NativeCustomAdUtils.setClickableSpanForLinks(
                        context,
                        binding.additionalLink1Text,
                        it.additionalLink1,
                        appearance.additionalLinksTextColor,
                        it
                    )
                }
                additionalLink2Text.applyStyle(
                    additionalLinksFont,
                    additionalLinksTextColor,
                    additionalLinksTextSize
                )
                binding.viewModel?.let {
                    NativeCustomAdUtils.setClickableSpanForLinks(
                        context,
                        binding.additionalLink2Text,
                        it.additionalLink2,
                        appearance.additionalLinksTextColor,
                        it
                    )
                }
            }
        }
        setContentAndReference(context)
    }

    /**
     * Does nothing when the title is empty, so content, reference visibility and the arrow keep
     * their earlier values. "2620" shows only the title, "1006" adds CTA and references text but
     * keeps references hidden, and any other value also adds the body.
     */
    private fun setContentAndReference(context: Context) {
        if (viewModel.title.isNotEmpty()) {

            AdHtmlCustomParser.parseMarkTag(
                viewModel.title,
                viewModel.titleTrimmed,
                viewModel.spannableTitleStringBuilder
            )

            // Bolds only the first titleTrimmed.length characters, so text appended later stays
            // regular; for a trimmed title of 12 characters the span covers 0 to 12.
            viewModel.spannableTitleStringBuilder.setSpan(
                StyleSpan(Typeface.BOLD),
                0,
                viewModel.titleTrimmed.length,
                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
            )

            // Set only on the "2620" branch; it skips the CTA and references below and is the only
            // case that can show the next arrow.
            var adWithOutHtmlBody = false
            when {
                posValue == "2620" -> {
                    viewModel.referenceVisibility = false
                    // SpannableStringBuilder.replace returns the same builder, so content and
                    // spannableTitleStringBuilder become one object; the last two characters turn
                    // into one space, so a 20-character builder ends at 19. The builder needs at
                    // least two characters here.
                    viewModel.content = viewModel.spannableTitleStringBuilder.replace(viewModel.spannableTitleStringBuilder.length - 2, viewModel.spannableTitleStringBuilder.length, " ")
                    adWithOutHtmlBody = true
                }

                posValue.equals("1006") -> {
                    viewModel.referenceVisibility = false
                    viewModel.content = viewModel.spannableTitleStringBuilder.replace(viewModel.spannableTitleStringBuilder.length - 2, viewModel.spannableTitleStringBuilder.length, " ")
                }

                else -> {
                    // This is decided again once the references are appended further down, so it
                    // also reflects the text appended there.
                    viewModel.referenceVisibility = viewModel.referencesText.isNotEmpty()
                    val pos = viewModel.body.trim()
                    // The trimmed body is only tested for emptiness; the untrimmed body is what
                    // goes through setupHtmlTags and is appended after the title.
                    viewModel.content = if (pos.isNotEmpty()) {
                        viewModel.spannableTitleStringBuilder.append(viewModel.setupHtmlTags(viewModel.body))
                    } else {
                        viewModel.spannableTitleStringBuilder.replace(viewModel.spannableTitleStringBuilder.length - 2, viewModel.spannableTitleStringBuilder.length, " ")
                    }
                }
            }
            if (!adWithOutHtmlBody) {
                if (viewModel.ctaText.isNotEmpty()) {
                    val spanned = HtmlCompat.fromHtml(viewModel.ctaText, HtmlCompat.FROM_HTML_MODE_LEGACY)
                    // The leading space shifts the CTA text by one character, so the italic span
                    // ends one before the builder's end and the colour span runs to its end.
                    val spannable = SpannableStringBuilder(" $spanned")

                    AdHtmlCustomParser.parseMarkTag(
                        viewModel.ctaText,
                        spanned,
                        spannable
                    )
                    spannable.setSpan(StyleSpan(Typeface.ITALIC), 0, spannable.length - 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
                    spannable.setSpan(
                        ForegroundColorSpan(
                            WBMDAdColor.shared(context).linkColor
                        ),
                        0,
                        spannable.length,
                        Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
                    )
                    // Appends to the same builder the position branch returned, so the CTA follows
                    // the title or body text.
                    viewModel.content.append(spannable)
                }
                viewModel.referencesText.append(viewModel.setupHtmlTags(viewModel.references))
                // Only "1006" reaches this with references forced hidden, since "2620" never
                // enters this block; the check keeps them hidden for it even though referencesText
                // was just filled.
                if (!posValue.equals("1006")) {
                    viewModel.referenceVisibility = viewModel.referencesText.isNotEmpty()
                }
            }
            // The arrow shows only for "2620" with the appearance flag on; isNativeArrowVisible
            // true on "1006" still gives GONE.
            binding.nextArrow.visibility =
                if (appearance.isNativeArrowVisible && adWithOutHtmlBody) View.VISIBLE else View.GONE
        }
    }

    override fun getLayoutId() = layoutId

}
