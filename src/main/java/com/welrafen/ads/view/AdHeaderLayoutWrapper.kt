package com.welrafen.ads.view

import android.content.Context
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.LinearLayout
import com.google.android.gms.ads.AdSize
import com.welrafen.ads.databinding.AdHeaderCloseLayoutBinding
import com.welrafen.ads.model.AdSizes
import com.welrafen.ads.model.Features

/**
 * Holds one header view, inflated once per instance. A View can have only one parent, so call
 * setupCloseHeader or addCloseHeader once per instance unless the header has been removed first.
 */
class AdHeaderLayoutWrapper(context: Context): Features {

    /**
     * Inflated with no parent, so the container assigns its layout params when the header is
     * added.
     */
    private var binding: AdHeaderCloseLayoutBinding = AdHeaderCloseLayoutBinding.inflate(
        LayoutInflater.from(context), null, false
    )

    /**
     * Sets up the close button header layout within the root layout.
     *
     * @param adSize The size of the ad.
     * @param rootLayout The root layout view group.
     * @param closeClick The callback for close button click.
     * @return True if the close header was added, false otherwise.
     */
    fun setupCloseHeader(adSize: AdSize?, rootLayout: ViewGroup, closeClick: (() -> Unit)?): Boolean {
        if (!shouldAddCloseHeader(adSize)) return false

        // Index 0 makes the header the first child, above the ad content.
        rootLayout.addView(binding.root, 0)

        configureHeaderAppearance(adSize, rootLayout)
        setupCloseButton(closeClick)

        return true
    }

    /**
     * Checks if the close header should be added based on the ad size.
     *
     * @param adSize The size of the ad.
     * @return True if the close header should be added, false otherwise.
     */
    private fun shouldAddCloseHeader(adSize: AdSize?): Boolean {
        // A null size never gets a header. Otherwise isManAd decides.
        return adSize != null && isManAd(adSize)
    }

    /**
     * Configures the appearance of the header based on the ad size.
     *
     * @param adSize The size of the ad.
     * @param rootLayout The root layout view group.
     */
    private fun configureHeaderAppearance(adSize: AdSize?, rootLayout: ViewGroup) {
        // Only the popup size shows the close button. Other sizes that pass isManAd still get the
        // header, with the button hidden.
        if (adSize == AdSizes.POPUP_MANUFACTURER_335x452) {
            setupPopupHeader(rootLayout)
        } else {
            binding.adCloseButton.visibility = View.GONE
        }
    }

    /**
     * Sets up the header layout for a 335x452 popup ad.
     *
     * @param rootLayout The root layout view group.
     */
    private fun setupPopupHeader(rootLayout: ViewGroup) {
        binding.adSubHeaderLabel.visibility = View.VISIBLE
        binding.adCloseButton.visibility = View.VISIBLE

        val density = rootLayout.resources.displayMetrics.density
        // Converts the width from dp to px, and +0.5 rounds to the nearest pixel. For example, a
        // width of 335 at density 1.5 gives 502.5 + 0.5 = 503.
        val widthPx = (AdSizes.POPUP_MANUFACTURER_335x452.width * density + 0.5f).toInt()
        // Adjusts the params the parent assigned in addView, fixing the header to the ad's width
        // and centring it where the parent supports gravity.
        val params = binding.root.layoutParams
        params.width = widthPx
        params.height = ViewGroup.LayoutParams.WRAP_CONTENT
        when (params) {
            is LinearLayout.LayoutParams -> params.gravity = Gravity.CENTER
            is FrameLayout.LayoutParams -> params.gravity = Gravity.CENTER
        }
        binding.root.layoutParams = params
    }

    /**
     * Sets up the click listener for the close button.
     *
     * @param closeClick The callback for close button click.
     */
    private fun setupCloseButton(closeClick: (() -> Unit)?) {
        // The listener is set even when closeClick is null, so a tap then does nothing.
        binding.adCloseButton.setOnClickListener {
            closeClick?.invoke()
        }
    }

    /**
     * Adds a close button header to the ad container layout.
     *
     * @param adSize The size of the ad.
     * @param adContainerLayout The container layout for the ad.
     * @param closeClick The callback for close button click.
     * @return True if the close header was added, false otherwise.
     */
     internal fun addCloseHeader(adSize: AdSize?, adContainerLayout: LinearLayout, closeClick: (() -> Unit)?): Boolean {
        // Same rules as setupCloseHeader, but the parent is a LinearLayout, so it matches the
        // LinearLayout params set below.
        if (adSize == null || !isManAd(adSize)) return false

        adContainerLayout.addView(binding.root, 0)

        if (adSize == AdSizes.POPUP_MANUFACTURER_335x452) {
            binding.adSubHeaderLabel.visibility = View.VISIBLE

            val density = adContainerLayout.resources.displayMetrics.density
            val widthPx = (AdSizes.POPUP_MANUFACTURER_335x452.width * density + 0.5f).toInt()
            val params = LinearLayout.LayoutParams(widthPx, ViewGroup.LayoutParams.WRAP_CONTENT)
            params.gravity = Gravity.CENTER
            binding.root.layoutParams = params

            binding.adCloseButton.visibility = View.VISIBLE
        } else {
            binding.adCloseButton.visibility = View.GONE
        }

        binding.adCloseButton.setOnClickListener {
            closeClick?.invoke()
        }

        return true
    }


}
