/*
 * Shows the ad's view in a popup dialog over the active activity, with a close header. handleManAd
 * delegates to showPopupAdView, which builds the dialog, has setContentView wrap the ad view in a
 * fixed-width vertical layout with header and debugging, and then shows the dialog. Closing by the
 * header button and cancelling by back or an outside tap each send their own analytics action.
 */
package com.welrafen.ads.handlers

import android.app.Activity
import android.app.Dialog
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.view.ViewGroup
import android.view.Window
import android.view.WindowManager
import android.widget.LinearLayout
import com.welrafen.ads.analytics.MLink
import com.welrafen.ads.analytics.MModule
import com.welrafen.ads.analytics.WBMDAdsAnalyticsEventData
import com.welrafen.ads.debug.AdDebugBinder
import com.welrafen.ads.extensions.sendAction
import com.welrafen.ads.manager.ActivityProvider
import com.welrafen.ads.manager.AdSettings
import com.welrafen.ads.model.AdContainer
import com.welrafen.ads.model.AdSizes
import com.welrafen.ads.model.WBMDAdRequest
import com.welrafen.ads.view.AdHeaderLayoutWrapper
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject

/**
 * Handles setup of Man ads.
 */
internal class ManAdHandler: KoinComponent {
    private val activityProvider: ActivityProvider by inject()
    private val adDebugBinder: AdDebugBinder by inject()

    fun handleManAd(adContainer: AdContainer, adRequest: WBMDAdRequest) {
        showPopupAdView(adContainer, adRequest)
    }

    private fun showPopupAdView(adContainer: AdContainer?, adRequest: WBMDAdRequest) {
        // The dialog exists only when there is an active activity; otherwise adDialog is null and
        // every later dialog call does nothing.
        val adDialog = activityProvider.activeActivity?.let(::Dialog).also {
            it?.requestWindowFeature(Window.FEATURE_NO_TITLE)
        }

        // Used both by the header built in setContentView and by the ad's own header-close event;
        // dismiss() does not fire the cancel listener, so only the close-button action is sent.
        val closePopup: () -> Unit = {
            AdSettings.shared.sendAction(
                WBMDAdsAnalyticsEventData.Builder.build(
                    adRequest.adParams,
                    MModule.MAN_AD_CLOSE_BTN.value,
                    MLink.DISMISS_LINK.value
                )
            )
            adDialog?.dismiss()
        }

        activityProvider.activeActivity?.let { activity ->
            setContentView(adDialog, adContainer, activity, closePopup)
        }

        adContainer?.ad?.setAdHeaderCloseClickedEvent(closePopup)
        // Fires on cancel (back press or outside tap), sending the background-close action
        // instead.
        adDialog?.setOnCancelListener {
            AdSettings.shared.sendAction(
                WBMDAdsAnalyticsEventData.Builder.build(
                    adRequest.adParams,
                    MModule.MAN_AD_BG_CLOSE.value,
                    MLink.DISMISS_LINK.value
                )
            )
        }

        adDialog?.show()
        // Set after show() so the transparent background and wrap-content size take effect on the
        // created window, leaving only the ad layout visible.
        adDialog?.window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        adDialog?.window?.setLayout(WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.WRAP_CONTENT)
    }

    private fun setContentView(
        adDialog: Dialog?,
        adContainer: AdContainer?,
        activity: Activity,
        onClose: () -> Unit
    ) {
        // Without an ad view no content is set, yet the dialog is still shown.
        val adView = adContainer?.ad?.adView(activity) ?: return

        val density = adView.context.resources.displayMetrics.density
        // Converts dp to px, rounding to nearest, so a 335 dp width at density 2.75 gives 921.25 +
        // 0.5, truncated to 921 px.
        val layoutWidthInPx = (AdSizes.POPUP_MANUFACTURER_335x452.width * density + 0.5f).toInt()
        val layout = LinearLayout(adView.context).apply {
            orientation = LinearLayout.VERTICAL
            layoutParams = ViewGroup.LayoutParams(
                layoutWidthInPx, // In pixels (AdSizes px are dp)
                ViewGroup.LayoutParams.WRAP_CONTENT,
            )
        }.also {
            it.addView(adView)
        }

        AdHeaderLayoutWrapper(adView.context)
            .setupCloseHeader(AdSizes.POPUP_MANUFACTURER_335x452, layout, onClose)
            .also {
                adDebugBinder.setupAdDebugging(
                    adContainer,
                    layout,
                    adView
                )
            }

        adDialog?.setContentView(layout)
    }
}
