/*
 * Binds one help-menu row in a RecyclerView: init inflates the row layout, and bind copies a
 * ProfileMenuItem's text and subText into the title and subtitle views.
 */
package com.raltelor.android.activity.help.viewholders

import android.app.Activity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.raltelor.android.R
import com.raltelor.android.activity.help.ProfileMenuItem
import com.welrafen.registration.util.setVisible

/** A plain settings row (written from its caller, HelpAdapter): its title and, when it has one, its subtitle. */
class HelpViewHolder(val rootView: View) : RecyclerView.ViewHolder(rootView) {

    private val titleView: TextView = rootView.findViewById(R.id.row_title)
    private val subtitleView: TextView = rootView.findViewById(R.id.row_subtitle)

    fun bind(activity: Activity, item: ProfileMenuItem) {
        titleView.text = item.text
        subtitleView.text = item.subText
        // A null or empty subText hides the subtitle, so the row shows only its title.
        subtitleView.setVisible(!item.subText.isNullOrEmpty())
    }

    companion object {
        /**
         * attachToRoot is false because the RecyclerView adds the row itself; the parent is still
         * passed so its layout params apply.
         */
        fun init(parent: ViewGroup): HelpViewHolder =
            HelpViewHolder(LayoutInflater.from(parent.context).inflate(R.layout.help_line_item, parent, false))
    }
}
