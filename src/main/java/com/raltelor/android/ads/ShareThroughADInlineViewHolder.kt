package com.raltelor.android.ads

import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.google.android.gms.ads.doubleclick.PublisherAdView
import com.raltelor.android.R

/**
 * The native (Sharethrough) ad row of a content page: a progress row while the ad loads, the ad once it came,
 * nothing when none came. Written from its callers.
 */
class ShareThroughADInlineViewHolder(view: View) : RecyclerView.ViewHolder(view) {

    private val adContainer: ViewGroup = view.findViewById(R.id.adlayout)
    private val progress: View = view.findViewById(R.id.progress_bar)

    /** Pads the row's sides by [padding] px. */
    fun applyPadding(padding: Float) {
        itemView.setPadding(padding.toInt(), itemView.paddingTop, padding.toInt(), itemView.paddingBottom)
    }

    fun onBind(adView: PublisherAdView?, isInline: Boolean, isLoading: Boolean) {
        adContainer.removeAllViews()
        if (adView != null && !isLoading) {
            (adView.parent as? ViewGroup)?.removeView(adView)
            adContainer.addView(adView)
        }
        progress.visibility = if (isLoading) View.VISIBLE else View.GONE
        itemView.visibility = if (adView != null) View.VISIBLE else View.GONE
        itemView.layoutParams = itemView.layoutParams?.apply { height = if (adView != null) ViewGroup.LayoutParams.WRAP_CONTENT else 0 }
    }
}
