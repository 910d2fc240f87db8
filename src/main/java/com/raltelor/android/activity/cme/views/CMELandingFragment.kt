/*
 * Supplies the CME landing feed: newInstance returns a BaseLandingFragment subclass with its feed
 * type set to 3.
 */
package com.raltelor.android.activity.cme.views

import com.raltelor.android.landingfeed.view.BaseLandingFragment

class CMELandingFragment : BaseLandingFragment() {
    companion object {
        fun newInstance(): CMELandingFragment {
            return CMELandingFragment().apply {
                setFeedType(3)
            }
        }
    }
}
