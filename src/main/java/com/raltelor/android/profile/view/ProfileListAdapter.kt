/*
 * Feeds profile items to a RecyclerView and uses the layout id of an item's type as its view type.
 * getItemViewType maps BIO_ITEM to the profile_bio_item layout. onCreateViewHolder creates a
 * ProfileBioItemViewHolder for that value and for any other. onBindViewHolder casts the item at
 * the position to ProfileBioItem before binding it. setItems swaps the whole list and redraws
 * every row.
 */
package com.raltelor.android.profile.view

import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import com.raltelor.android.R
import com.raltelor.android.profile.model.IProfileItemType
import com.raltelor.android.profile.model.ProfileBioItem
import com.raltelor.android.profile.model.ProfileViewType
import com.raltelor.android.profile.view.holders.ProfileBioItemViewHolder

/**
 * An adapter for [ProfileViewType] items of profile screen
 */
class ProfileListAdapter(var profileListItems: List<IProfileItemType>?):
    RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return when(viewType) {
             R.layout.profile_bio_item -> ProfileBioItemViewHolder.create(parent)
            else -> ProfileBioItemViewHolder.create(parent)
        }
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        when(holder) {
            is ProfileBioItemViewHolder -> {
                val item = profileListItems?.get(position)
                item?.let {
                    holder.onBind(item as ProfileBioItem)
                }
            }
        }
    }

    override fun getItemViewType(position: Int): Int {
        return when(profileListItems?.get(position)?.getItemType()) {
             ProfileViewType.BIO_ITEM -> R.layout.profile_bio_item
            else -> -1
        }
    }

    override fun getItemCount(): Int {
        // A null list counts as zero rows, so the adapter can be created with null before any data
        // arrives.
        return profileListItems?.size ?: 0
    }

    fun setItems(items: List<IProfileItemType>?) {
        profileListItems = items
        // The list is replaced as a whole, so every row is rebound rather than only the changed
        // ones.
        notifyDataSetChanged()
    }
}
