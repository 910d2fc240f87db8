/*
 * Styles a sponsored episode native ad: it binds the view model, sets the label text from
 * AdLabel.parse of the view model's ad label, and applies the sponsored episode appearance's font,
 * colour and size to the title, label and job code views. The layout resource is returned straight
 * from getLayoutId rather than held in a field.
 */
package com.welrafen.ads.nativecustomformat.view

import android.content.Context
import com.welrafen.ads.R
import com.welrafen.ads.appearance.WBMDAdAppearance
import com.welrafen.ads.databinding.NativeSponsoredEpisodeAdLayoutBinding
import com.welrafen.ads.extensions.applyStyle
import com.welrafen.ads.model.AdLabel
import com.welrafen.ads.nativecustomformat.viewmodel.WBMDSponsoredEpisodeAdViewModel

@AdScopeMarker
internal class WBMDSponsoredEpisodeAdView(context: Context, viewModel: WBMDSponsoredEpisodeAdViewModel) :
    WBMDNativeConnectBaseView<WBMDSponsoredEpisodeAdViewModel, NativeSponsoredEpisodeAdLayoutBinding>(viewModel) {

    private val appearance = WBMDAdAppearance.shared(context).sponsoredEpisodeAppearance

    init {
        initBinding(context)
    }

    override fun setAdAppearance(context: Context) {
        binding.viewModel = viewModel
        with(binding) {
            with(appearance) {
                sponsoredEpisodeAdTitle.applyStyle(adTitleFont, adTitleColor, adTitleTextSize)
                // The parsed label goes onto the view only; the view model's adLabel is left
                // unchanged.
                sponsoredEpisodeAdLabel.text = AdLabel.parse(context, viewModel?.adLabel)
                sponsoredEpisodeAdLabel.applyStyle(adLabelFont, adLabelColor, adLabelTextSize)
                sponsoredEpisodeAdJobCode.applyStyle(jobCodeLabelFont, jobCodeLabelTextColor, jobCodeLabelTextSize)
                binding.sponsoredEpisodeAdJobCode.typeface = appearance.jobCodeLabelFont
                binding.sponsoredEpisodeAdJobCode.setTextColor(appearance.jobCodeLabelTextColor)
                binding.sponsoredEpisodeAdJobCode.setTextSize(appearance.jobCodeLabelTextSize)
            }
        }
    }

    override fun getLayoutId() = R.layout.native_sponsored_episode_ad_layout

}
