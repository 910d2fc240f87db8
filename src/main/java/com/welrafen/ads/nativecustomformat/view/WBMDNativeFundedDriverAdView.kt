/*
 * Styles and fills the funded-driver native ad layout from its view model. setAdAppearance binds
 * the view model to the layout, applies the shared appearance fonts, colours and sizes to each
 * text view, and wires the two additional links. It then calls setContentAndReference, which
 * builds the spanned content. The shape of that content depends on posValue: a bold title,
 * optionally followed by the HTML body and an italic, link-coloured CTA, with references appended
 * separately. The view model is both read and changed here, so its content, referencesText and
 * referenceVisibility fields carry the result to the layout.
 */
package com.welrafen.ads.nativecustomformat.view

import android.content.Context
import android.graphics.Typeface
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.style.ForegroundColorSpan
import android.text.style.StyleSpan
import android.view.View
import androidx.annotation.LayoutRes
import androidx.core.text.HtmlCompat
import com.welrafen.ads.R
import com.welrafen.ads.appearance.WBMDAdAppearance
import com.welrafen.ads.appearance.WBMDFundedDriverAdViewAppearance
import com.welrafen.ads.databinding.NativeAdFundedDriverLayoutBinding
import com.welrafen.ads.extensions.applyStyle
import com.welrafen.ads.model.AdLabel
import com.welrafen.ads.nativecustomformat.NativeCustomAdUtils
import com.welrafen.ads.nativecustomformat.viewmodel.WBMDNativeFundedDriverViewModel
import com.welrafen.ads.utils.AdHtmlCustomParser
import com.welrafen.ads.utils.adstyle.WBMDAdColor
import kotlin.text.trim

internal class WBMDNativeFundedDriverAdView(context: Context, private val posValue: String, viewModel: WBMDNativeFundedDriverViewModel) : WBMDNativeConnectBaseView<WBMDNativeFundedDriverViewModel, NativeAdFundedDriverLayoutBinding>(viewModel) {
    /**
     * The appearance comes from an instance shared per context and is read once, at construction.
     */
    private val appearance: WBMDFundedDriverAdViewAppearance = WBMDAdAppearance.shared(context).fundedDriverAppearance

    @LayoutRes
    override fun getLayoutId(): Int = R.layout.native_ad_funded_driver_layout

    init {
        initBinding(context)
    }

    override fun setAdAppearance(context: Context) {
        binding.apply {
            this.viewModel = this@WBMDNativeFundedDriverAdView.viewModel
            // The raw label is replaced by the AdLabel.parse result, so the view model holds the
            // parsed value from here on.
            viewModel!!.label = AdLabel.parse(context, viewModel!!.label)
            with(appearance) {
                label.applyStyle(typeLabelFont, typeLabelTextColor, typeLabelTextSize)
                content.applyStyle(titleLabelFont, titleLabelTextColor, titleLabelTextSize)
                references.applyStyle(subtitleLabelFont, subtitleLabelTextColor, subtitleLabelTextSize)
                jobCode.applyStyle(jobCodeLabelFont, jobCodeLabelTextColor, jobCodeLabelTextSize)
                additionalLink1Text.applyStyle(additionalLinksFont, additionalLinksTextColor, additionalLinksTextSize)
                // Each additional-link view gets the links colour twice: once as its text colour
                // through applyStyle, and once passed with the view model to the clickable-span
                // helper.
                NativeCustomAdUtils.setClickableSpanForLinks(context, additionalLink1Text, viewModel!!.additionalLink1, additionalLinksTextColor, viewModel!!)
                additionalLink2Text.applyStyle(additionalLinksFont, additionalLinksTextColor, additionalLinksTextSize)
                NativeCustomAdUtils.setClickableSpanForLinks(context, additionalLink2Text, viewModel!!.additionalLink2, additionalLinksTextColor, viewModel!!)
            }
            // Runs last, after the binding has its view model, because it writes the content and
            // reference fields that the layout shows.
            setContentAndReference(context)
        }
    }

    private fun setContentAndReference(context: Context) {
        viewModel.apply {
            // Only the 2620 branch sets this, so the next arrow can appear only for that
            // placement.
            var contentHasLinks = false
            // With an empty title nothing below runs, and content, references and the arrow's
            // visibility keep whatever they held before.
            if (this.title.isNotEmpty()) {
                AdHtmlCustomParser.parseMarkTag(this.title, this.titleTrimmed, this.spannableTitleStringBuilder)
                // Bold runs from index 0 to titleTrimmed.length, not to the builder's full length.
                this.spannableTitleStringBuilder.setSpan(StyleSpan(Typeface.BOLD), 0, this.titleTrimmed.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
                if (posValue == "2620") {
                    this.referenceVisibility = false
                    // The last two characters of the title builder become one space, so a builder
                    // of length 20 becomes 19. content then refers to that same builder.
                    this.content = this.spannableTitleStringBuilder.replace(this.spannableTitleStringBuilder.length - 2, this.spannableTitleStringBuilder.length, " ")
                    contentHasLinks = true
                } else {
                    // Placement 1006 hides references and trims the title the same way 2620 does.
                    // It still appends the CTA and references below, and it never sets
                    // contentHasLinks.
                    if (posValue == "1006") {
                        this.referenceVisibility = false
                        this.content = this.spannableTitleStringBuilder.replace(this.spannableTitleStringBuilder.length - 2, this.spannableTitleStringBuilder.length, " ")
                    } else {
                        this.referenceVisibility = true
                        val bodyTrimmed = this.body.trim()
                        // The emptiness test uses the trimmed body, but setupHtmlTags receives the
                        // untrimmed body.
                        if (bodyTrimmed.isNotEmpty()) {
                            this.content = this.spannableTitleStringBuilder.append(this.setupHtmlTags(this.body))
                        } else {
                            this.content = this.spannableTitleStringBuilder.replace(this.spannableTitleStringBuilder.length - 2, this.spannableTitleStringBuilder.length, " ")
                        }
                    }
                    if (this.ctaText.isNotEmpty()) {
                        // FROM_HTML_MODE_LEGACY parses the CTA HTML, but the string template below
                        // keeps only its plain text.
                        val ctaTextHasLinks = HtmlCompat.fromHtml(this.ctaText, HtmlCompat.FROM_HTML_MODE_LEGACY)
                        // A leading space separates the CTA from the text before it. The colour
                        // span covers the whole builder, including that space.
                        val linksBuilder = SpannableStringBuilder(" $ctaTextHasLinks")
                        ctaText.let { AdHtmlCustomParser.parseMarkTag(this.ctaText, ctaTextHasLinks, linksBuilder) }
                        // Italic runs from 0 to length - 1, so the final character stays upright;
                        // for " Learn" (length 6) the span covers " Lear".
                        linksBuilder.setSpan(StyleSpan(Typeface.ITALIC), 0, linksBuilder.length - 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
                        linksBuilder.setSpan(ForegroundColorSpan(WBMDAdColor.shared(context).linkColor), 0,
                                linksBuilder.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
                        // Here content is the same builder as spannableTitleStringBuilder, so the
                        // CTA lands after the title, or after the title plus the body.
                        this.content.append(linksBuilder)
                    }
                    // References are appended even when referenceVisibility is false, and because
                    // this appends, each call adds the text again.
                    this.referencesText.append(this.setupHtmlTags(this.references))
                }
                // The arrow needs both the appearance flag and the 2620 path; every other
                // placement gets GONE.
                binding.nextArrow.visibility = if (appearance.isNativeArrowVisible && contentHasLinks) View.VISIBLE else View.GONE
            }
        }
    }
}
