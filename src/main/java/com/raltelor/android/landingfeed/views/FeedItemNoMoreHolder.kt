package com.raltelor.android.landingfeed.views

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.raltelor.android.R

/** The card at the end of a landing feed: nothing more to load. */
class FeedItemNoMoreHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
    companion object {
        fun create(parent: ViewGroup): FeedItemNoMoreHolder =
            FeedItemNoMoreHolder(LayoutInflater.from(parent.context).inflate(R.layout.home_card_no_more_items, parent, false))
    }
}
