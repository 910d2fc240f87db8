/*
 * Fills an invitation card from a feed item and sends taps to the activity's LandingFeedViewModel.
 * Each card comes from create, and setData must run on every bind, because the click listener it
 * sets holds the item it was given.
 */
package com.raltelor.android.landingfeed.views

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.RecyclerView
import com.raltelor.android.R
import com.raltelor.android.landingfeed.model.FeedDataItem
import com.raltelor.android.landingfeed.viewmodel.LandingFeedViewModel

/** An invitations card of a landing feed (home_card_invitation): its title and text; a tap opens it. */
class FeedItemInvitationViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

    fun setData(data: FeedDataItem?, activity: FragmentActivity, feedType: Int) {
        // A null item leaves the card's earlier texts and listener in place.
        data ?: return
        itemView.findViewById<TextView>(R.id.title).text = data.title
        itemView.findViewById<TextView>(R.id.content_body).text = data.description
        itemView.setOnClickListener {
            // The view model is fetched on each tap and scoped to the activity, so every card
            // reaches one shared instance. adapterPosition is read when the tap happens, not when
            // the card was bound.
            ViewModelProvider(activity)[LandingFeedViewModel::class.java].launchFeedItem(data, activity, adapterPosition)
        }
    }

    companion object {
        fun create(parent: ViewGroup): FeedItemInvitationViewHolder =
            FeedItemInvitationViewHolder(LayoutInflater.from(parent.context).inflate(R.layout.home_card_invitation, parent, false))
    }
}
