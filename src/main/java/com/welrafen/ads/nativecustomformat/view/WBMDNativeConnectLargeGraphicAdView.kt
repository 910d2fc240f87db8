/*
 * Builds and styles the 300x250 graphic native connect ad view. Construction runs initBinding,
 * which inflates the layout and calls setAdAppearance. That binds the view model, rewrites its ad
 * label through AdLabel.parse, and applies colours, fonts, alignment and drawables from the shared
 * large graphic appearance to each view. The two additional-link texts also get clickable spans
 * built from the view model's links.
 */
package com.welrafen.ads.nativecustomformat.view

import android.content.Context

import com.welrafen.ads.R
import com.welrafen.ads.appearance.WBMDAdAppearance
import com.welrafen.ads.databinding.NativeAdGraphicDriver300x250Binding
import com.welrafen.ads.extensions.applyStyle
import com.welrafen.ads.model.AdLabel
import com.welrafen.ads.nativecustomformat.NativeCustomAdUtils
import com.welrafen.ads.nativecustomformat.viewmodel.WBMDNativeConnectLargeGraphicAdViewModel

internal class WBMDNativeConnectLargeGraphicAdView(
    context: Context, viewModel: WBMDNativeConnectLargeGraphicAdViewModel
) : WBMDNativeConnectBaseView<WBMDNativeConnectLargeGraphicAdViewModel, NativeAdGraphicDriver300x250Binding>(viewModel) {
    private val appearance = WBMDAdAppearance.shared(context).largeGraphicAppearance
    private val layoutId = R.layout.native_ad_graphic_driver_300x250

    /**
     * This init block must stay below appearance and layoutId, because property initializers and
     * init blocks run in source order and initBinding reads both through getLayoutId and
     * setAdAppearance.
     */
    init {
        initBinding(context)
    }

    override fun getLayoutId(): Int = layoutId

    override fun setAdAppearance(context: Context) {
        // This assignment must come before the link spans below, which read the view model back
        // through binding.viewModel!! and would throw if it were still null.
        binding.viewModel = viewModel

        // The raw label is replaced in place by its parsed form, so anything that reads
        // viewModel.adLabel afterwards sees the parsed value.
        viewModel.adLabel = AdLabel.parse(context, viewModel.adLabel)

        binding.adContainerLayout.background = NativeCustomAdUtils.drawableWithBorder(
            backgroundColor = appearance.containerBackgroundColor,
            cornerRadius = appearance.containerBorderRadius,
            strokeWidth = appearance.containerBorderWith,
            strokeColor = appearance.containerBorderColor
        )
        // These inline views are nullable in the binding, so each !! throws if the inflated layout
        // lacks that view.
        binding.graphicAdLabelInline!!.apply {
            applyStyle(appearance.adLabelFont, appearance.adLabelTextColor, appearance.adLabelTextSize)
            setBackgroundColor(appearance.adLabelBackgroundColor)
            textAlignment = appearance.adLabelTextAlignment
        }
        binding.graphicTitleInline!!.apply {
            applyStyle(appearance.titleLabelFont, appearance.titleLabelTextColor, appearance.titleLabelTextSize)
            textAlignment = appearance.titleLabelTextAlignment
        }
        binding.graphicBody!!.apply {
            applyStyle(appearance.bodyLabelFont, appearance.bodyLabelTextColor, appearance.bodyLabelFontSize)
            textAlignment = appearance.bodyLabelTextAlignment
        }
        binding.graphicJobCodeInline!!.apply {
            applyStyle(appearance.jobCodeLabelFont, appearance.jobCodeLabelTextColor, appearance.jobCodeLabelTextSize)
            textAlignment = appearance.jobCodeTextAlignment
        }
        binding.graphicOpenInline!!.apply {
            applyStyle(appearance.buttonFont, appearance.buttonTextColor, appearance.buttonTextSize)
            textAlignment = appearance.jobCodeTextAlignment
            background = NativeCustomAdUtils.simpleDrawable(
                cornerRadiusDp = appearance.buttonCornerRadius,
                backgroundColor = appearance.buttonBackgroundColor
            )
        }
        binding.additionalLink1Text.apply {
            applyStyle(appearance.additionalLinksFont, appearance.additionalLinksTextColor, appearance.additionalLinksTextSize)
            // Each link text gets a clickable span for its own additionalLink value, coloured like
            // the link text, with the bound view model passed through.
            NativeCustomAdUtils.setClickableSpanForLinks(context, binding.additionalLink1Text, binding.viewModel!!.additionalLink1, appearance.additionalLinksTextColor, binding.viewModel!!)
        }
        binding.additionalLink2Text.apply {
            applyStyle(appearance.additionalLinksFont, appearance.additionalLinksTextColor, appearance.additionalLinksTextSize)
            NativeCustomAdUtils.setClickableSpanForLinks(context, binding.additionalLink2Text, binding.viewModel!!.additionalLink2, appearance.additionalLinksTextColor, binding.viewModel!!)
        }
    }
}
