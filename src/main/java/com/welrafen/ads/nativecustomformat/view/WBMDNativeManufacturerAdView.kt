/*
 * Styles a manufacturer native ad: setAdAppearance binds the view model, swaps its label for the
 * AdLabel.parse result and applies the shared manufacturer services appearance's font, colour and
 * size to the label, title and body views.
 */
package com.welrafen.ads.nativecustomformat.view

import android.content.Context
import com.welrafen.ads.R
import com.welrafen.ads.appearance.WBMDAdAppearance
import com.welrafen.ads.databinding.NativeManufacturerLayoutBinding
import com.welrafen.ads.extensions.applyStyle
import com.welrafen.ads.model.AdLabel
import com.welrafen.ads.nativecustomformat.viewmodel.WBMDManufacturerAdViewModel

@AdScopeMarker
internal class WBMDNativeManufacturerAdView(context: Context, viewModel: WBMDManufacturerAdViewModel) :
    WBMDNativeConnectBaseView<WBMDManufacturerAdViewModel, NativeManufacturerLayoutBinding>(viewModel) {

    private val layoutId = R.layout.native_manufacturer_layout
    private val appearance = WBMDAdAppearance.shared(context).manufacturerServicesAppearance

    init {
        initBinding(context)
    }

    override fun setAdAppearance(context: Context) {
        binding.viewModel = viewModel
        // The label is replaced in place on the view model, so a second call passes the already
        // parsed value back through AdLabel.parse.
        viewModel.label = AdLabel.parse(context, viewModel.label)
        with(binding) {
            with(appearance) {
                label.applyStyle(labelFont, labelTextColor, labelTextSize)
                title.applyStyle(titleFont, titleTextColor, titleTextSize)
                body.applyStyle(bodyFont, bodyTextColor, bodyTextSize)
            }
        }
    }

    override fun getLayoutId() = layoutId

}
