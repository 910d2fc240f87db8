/*
 * Supplies pages for a looping pager. Each page inflates the installation_item layout, and its
 * image view shows the drawable whose resource ID is stored at that page's list position.
 */
package com.raltelor.android.activity.install

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import com.raltelor.android.R
import com.raltelor.android.custom.LoopingPagerAdapter

class InstallationInfiniteAdapter(itemList: ArrayList<Int>, isInfinite: Boolean) :
    LoopingPagerAdapter<Int>(itemList, isInfinite) {
    override fun inflateView(viewType: Int, container: ViewGroup, listPosition: Int): View {
        // attachToRoot is false, so the unattached item view is returned and the container only
        // supplies layout parameters.
        return LayoutInflater.from(container.context)
            .inflate(R.layout.installation_item, container, false)
    }

    override fun bindView(convertView: View, listPosition: Int, viewType: Int) {
        val installationImageView = convertView.findViewById<ImageView>(R.id.installation_process_image)
        // The Int at listPosition is used as a drawable resource ID; a null itemList gives the
        // image view a null drawable.
        installationImageView.setImageDrawable(itemList?.get(listPosition)?.let {
            convertView.context.getDrawable(
                it
            )
        })
    }
}
