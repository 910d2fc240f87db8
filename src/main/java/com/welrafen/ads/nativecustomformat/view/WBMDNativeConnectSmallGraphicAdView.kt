/*
 * Builds and styles the compact graphic native connect ad view from the shared small graphic
 * appearance. It follows the same sequence as the large view: construction inflates the layout,
 * binds the view model, rewrites its ad label and styles each view. Unlike the large view it adds
 * no link spans. It finishes by giving the title up to three lines and hiding the body when the
 * body text is empty.
 */
package com.welrafen.ads.nativecustomformat.view

import android.content.Context
import android.view.View

import com.welrafen.ads.R
import com.welrafen.ads.appearance.WBMDAdAppearance
import com.welrafen.ads.databinding.NativeAdGraphicDriver320x50Binding
import com.welrafen.ads.extensions.applyStyle
import com.welrafen.ads.model.AdLabel
import com.welrafen.ads.nativecustomformat.NativeCustomAdUtils
import com.welrafen.ads.nativecustomformat.viewmodel.WBMDNativeConnectSmallGraphicAdViewModel

internal class WBMDNativeConnectSmallGraphicAdView(
    context: Context, viewModel: WBMDNativeConnectSmallGraphicAdViewModel
) : WBMDNativeConnectBaseView<WBMDNativeConnectSmallGraphicAdViewModel, NativeAdGraphicDriver320x50Binding>(viewModel) {
    private val layoutId = R.layout.native_ad_graphic_driver_320x50
    private val appearance = WBMDAdAppearance.shared(context).smallGraphicAppearance

    /**
     * layoutId and appearance are declared above this block, so they are initialized before
     * initBinding reads them.
     */
    init {
        initBinding(context)
    }

    override fun getLayoutId(): Int = layoutId
    override fun setAdAppearance(context: Context) {
        binding.viewModel = viewModel

        viewModel.adLabel = AdLabel.parse(context, viewModel.adLabel)

        binding.adContainerLayout.background = NativeCustomAdUtils.drawableWithBorder(
            backgroundColor = appearance.containerBackgroundColor,
            cornerRadius = appearance.containerBorderRadius,
            strokeWidth = appearance.containerBorderWith,
            strokeColor = appearance.containerBorderColor
        )
        binding.graphicAdLabel!!.apply {
            applyStyle(appearance.adLabelFont, appearance.adLabelTextColor, appearance.adLabelTextSize)
            setBackgroundColor(appearance.adLabelBackgroundColor)
            textAlignment = appearance.adLabelTextAlignment
        }
        // The title and body get only font, colour and size here, with no alignment.
        binding.graphicTitle.apply {
            applyStyle(appearance.titleLabelFont, appearance.titleLabelTextColor, appearance.titleLabelTextSize)
        }
        binding.graphicBody.apply {
            applyStyle(appearance.bodyLabelFont, appearance.bodyLabelTextColor, appearance.bodyLabelFontSize)
        }
        binding.graphicJobCode!!.apply {
            applyStyle(appearance.jobCodeLabelFont, appearance.jobCodeLabelTextColor, appearance.jobCodeLabelTextSize)
            textAlignment = appearance.jobCodeTextAlignment
        }
        binding.graphicOpen!!.apply {
            applyStyle(appearance.buttonFont, appearance.buttonTextColor, appearance.buttonTextSize)
            textAlignment = appearance.jobCodeTextAlignment
            background = NativeCustomAdUtils.simpleDrawable(
                cornerRadiusDp = appearance.buttonCornerRadius,
                backgroundColor = appearance.buttonBackgroundColor
            )
        }
        expandTitleIfAble()
    }

    /**
     * With an empty body, as in bodyText == "", the body view is set to GONE so it takes no space,
     * and the title may wrap to three lines. A body of only spaces is not empty, so it stays
     * visible and the title keeps its layout default.
     */
    private fun expandTitleIfAble() {
        if (viewModel.bodyText.isEmpty()) {
            binding.graphicTitle.maxLines = 3

            binding.graphicBody.visibility = View.GONE
        }
    }
}
