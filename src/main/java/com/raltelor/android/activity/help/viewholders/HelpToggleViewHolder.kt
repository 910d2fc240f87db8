/*
 * Builds and binds a row with a title, an optional subtitle and a switch tied to the
 * personalized-ads setting. init inflates the toggle layout, the constructor looks up the three
 * views, and onBind fills them from a ProfileMenuItem and reads the stored setting to set the
 * switch.
 */
package com.raltelor.android.activity.help.viewholders

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.appcompat.widget.SwitchCompat
import androidx.recyclerview.widget.RecyclerView
import com.raltelor.android.R
import com.raltelor.android.activity.help.ProfileMenuItem
import com.raltelor.android.ads.AdsUtil
import com.raltelor.android.onetrust.UpdateConsentManager
import com.welrafen.registration.util.setVisible

class HelpToggleViewHolder(viewItem: View) :
    RecyclerView.ViewHolder(viewItem) {

    var titleView: TextView
    var subtitleView: TextView
    var switchView: SwitchCompat

    init {
        titleView = itemView.findViewById(R.id.row_title)
        subtitleView = itemView.findViewById(R.id.row_subtitle)
        switchView = itemView.findViewById(R.id.row_switch)
    }

    fun onBind(item: ProfileMenuItem) {
        titleView.text = item.text
        // The subtitle is shown only when subText is neither null nor empty.
        subtitleView.setVisible(!item.subText.isNullOrEmpty())
        switchView.setVisible(item.isToggle)
        subtitleView.text = item.subText
        val personalizedAdsEnabled = AdsUtil.isPersonalizedAdsEnabled(switchView.context)

        // A null result from AdsUtil counts as off.
        switchView.isChecked = personalizedAdsEnabled ?: false
        // Each change first stores the new value, then asks UpdateConsentManager to update
        // consent, both using the switch's context.
        switchView.setOnCheckedChangeListener { _, isChecked ->
            AdsUtil.setPersonalizedADsStatus(switchView.context, isChecked)
            UpdateConsentManager.updateConsent(switchView.context)
        }
    }

    companion object {
        fun init(parent: ViewGroup): HelpToggleViewHolder {
            val view = LayoutInflater.from(parent.context).inflate(
                R.layout.help_line_toggle_item,
                parent, false
            )
            return HelpToggleViewHolder(view)
        }
    }
}
