/*
 * Shows a card that fills itself with the shimmer placeholder layout when it is constructed,
 * attaching that layout as the card's child.
 */
package com.welrafen.ads.view

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import androidx.cardview.widget.CardView
import com.welrafen.ads.databinding.ShimmerContainerAdsLayoutBinding

class ShimmerCard : CardView {
    private lateinit var binding: ShimmerContainerAdsLayoutBinding

    /**
     * Class constructor
     *
     * @param context
     */
    constructor(context: Context?) :
            super(context!!) {
        // A null context throws at the !! before any inflation. attrs are passed on, but initViews
        // drops them, so no custom attributes are read.
        initViews(null)
    }

    /**
     * Class constructor
     *
     * @param context
     * @param attrs
     */
    constructor(context: Context?, attrs: AttributeSet?) : super(context!!, attrs) {
        initViews(attrs)
    }

    /**
     * Initialize the view.
     *
     * @param attrs
     */
    private fun initViews(attrs: AttributeSet?) {
        initViews()
    }

    /**
     * Initialize the view.
     */
    private fun initViews() {
        binding = ShimmerContainerAdsLayoutBinding.inflate(
            LayoutInflater.from(context), this, true
        )
    }

}
