// Stand-in for the data-binding compiler's output (see AdsViewBinding).
package com.welrafen.ads.databinding

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.welrafen.ads.R

/**
 * Binds the sponsored episode ad layout: label, title and job code text views, each found once by
 * id under the root, so later reads do no lookup.
 */
class NativeSponsoredEpisodeAdLayoutBinding(root: View) : AdsViewBinding(root) {
    @JvmField val sponsoredEpisodeAdLabel: android.widget.TextView = root.findViewById(R.id.sponsored_episode_ad_label)
    @JvmField val sponsoredEpisodeAdTitle: android.widget.TextView = root.findViewById(R.id.sponsored_episode_ad_title)
    @JvmField val sponsoredEpisodeAdJobCode: android.widget.TextView = root.findViewById(R.id.sponsored_episode_ad_job_code)
    /**
     * Null until set; it is only stored here and changes no view.
     */
    var viewModel: com.welrafen.ads.nativecustomformat.viewmodel.WBMDSponsoredEpisodeAdViewModel? = null

    companion object {
        /**
         * Inflates the sponsored episode layout; with the defaults, the root is not attached to
         * any parent.
         */
        @JvmStatic @JvmOverloads
        fun inflate(inflater: LayoutInflater, parent: ViewGroup? = null, attachToParent: Boolean = false): NativeSponsoredEpisodeAdLayoutBinding =
            NativeSponsoredEpisodeAdLayoutBinding(inflater.inflate(R.layout.native_sponsored_episode_ad_layout, parent, attachToParent))
    }
}
