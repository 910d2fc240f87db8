/*
 * Adapts a list of nav items to a RecyclerView, inflating one icon layout per row and attaching a
 * click handler when each row is bound. A click first reports the item and its position to the
 * optional listener. Then, if referenceModel holds a feature entry of the same type, it records in
 * shared preferences that the feature has been seen, clears the item's red dot and redraws every
 * row. The preference key joins the feature type and the masked user id, so the seen flag is kept
 * per user.
 */
package com.raltelor.android.homescreen.home_nav_tray.adapters

import android.view.LayoutInflater
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import com.raltelor.android.RaltelorApplication
import com.raltelor.android.R
import com.raltelor.android.analytics.remoteconfig.reference.FeatureConfigModel
import com.raltelor.android.auth.AuthenticationManager
import com.raltelor.android.homescreen.home_nav_tray.models.NavItem
import com.raltelor.android.homescreen.home_nav_tray.views.HomeNavItemViewHolder
import com.raltelor.android.homescreen.interfaces.INavItemClickListener
import com.raltelor.android.provider.SharedPreferenceProvider

class HomeNavItemsAdapter(
    var items: List<NavItem> = ArrayList(),
    val clickListener: INavItemClickListener?,
    var referenceModel: HashMap<String, FeatureConfigModel>
) :
    RecyclerView.Adapter<HomeNavItemViewHolder>() {
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): HomeNavItemViewHolder {
        val inflater = LayoutInflater.from(parent.context)
        return HomeNavItemViewHolder(
            inflater.inflate(
                R.layout.home_nav_icon,
                parent,
                false
            )
        )
    }

    override fun getItemCount(): Int {
        return items.size
    }

    override fun onBindViewHolder(holder: HomeNavItemViewHolder, position: Int) {
        val item = items[position]
        holder.bind(item)
        holder.itemView.setOnClickListener {
            // The position passed here is the one captured when the row was bound.
            clickListener?.onNavItemClicked(item, position)
            val selectedItem = referenceModel[item.type]
            if (selectedItem?.type == item.type) {
                val redDotSharedPreferenceKey =
                    selectedItem.type + "_" + AuthenticationManager.getInstance()
                        .getMaskedGuid(
                            RaltelorApplication.get()
                        )
                SharedPreferenceProvider.get().save(redDotSharedPreferenceKey, true)
                item.shouldDisplayRedDot = false
                notifyDataSetChanged()
            }
        }
    }
}
