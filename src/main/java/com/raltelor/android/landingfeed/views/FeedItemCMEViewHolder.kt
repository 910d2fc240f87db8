package com.raltelor.android.landingfeed.views

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.raltelor.android.R
import com.raltelor.android.landingfeed.view.BaseItemCMEViewHolder

/** A CME card of a landing feed other than the home's (cme_feed): its title opens the activity. */
class FeedItemCMEViewHolder(itemView: View) : BaseItemCMEViewHolder(itemView) {

    companion object {
        /** The credit type the feed's CME eligibilities are counted under. */
        const val CREDIT_TYPE_CME = "CME"

        fun create(parent: ViewGroup): FeedItemCMEViewHolder =
            FeedItemCMEViewHolder(LayoutInflater.from(parent.context).inflate(R.layout.cme_feed, parent, false))
    }
}
