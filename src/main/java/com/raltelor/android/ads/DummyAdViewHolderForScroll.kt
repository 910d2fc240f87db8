/*
 * A placeholder list row that hides its frame once an ad has loaded.
 */
package com.raltelor.android.ads

import android.view.View
import android.widget.FrameLayout
import androidx.recyclerview.widget.RecyclerView
import com.raltelor.android.R

class DummyAdViewHolderForScroll(itemView: View) : RecyclerView.ViewHolder(itemView) {
    private val dummyFrameLayout: FrameLayout = itemView.findViewById(R.id.dummy_frame_layout)

    fun onAdLoaded() {
        // GONE rather than INVISIBLE, so the frame stops taking space.
        dummyFrameLayout.visibility = View.GONE
    }
}
