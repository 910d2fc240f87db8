/*
 * Shows a loading indicator in a RecyclerView row according to a NetworkState: create inflates the
 * row layout, the holder looks up its progress bar and shimmer layout, and bindTo decides which of
 * the two is visible.
 */
package com.raltelor.android.landingfeed.views

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ProgressBar

import androidx.recyclerview.widget.RecyclerView

import com.facebook.shimmer.ShimmerFrameLayout
import com.raltelor.android.R
import com.raltelor.android.landingfeed.repository.NetworkState
import com.raltelor.android.landingfeed.repository.Status

class NetworkStateItemViewHolder(view: View) : RecyclerView.ViewHolder(view) {
    private val progressBar: ProgressBar = view.findViewById(R.id.progress_bar)
    private val shimmerLayout: ShimmerFrameLayout = view.findViewById(R.id.shimmerLayout)

    /**
     * Only a RUNNING status shows anything: with shouldShowShimmer true the shimmer runs and the
     * bar is hidden, otherwise the bar shows and the shimmer is hidden; any other status, or a
     * null state, hides both.
     */
    fun bindTo(networkState: NetworkState?, shouldShowShimmer: Boolean) {
        if (networkState?.status == Status.RUNNING) {
            if (shouldShowShimmer) {
                showShimmer()
                progressBar.visibility = View.GONE
                return
            }
            progressBar.visibility = View.VISIBLE
            hideShimmer()
            return
        }
        progressBar.visibility = View.GONE
        hideShimmer()
    }

    private fun showShimmer() {
        shimmerLayout.visibility = View.VISIBLE
        shimmerLayout.startShimmer()
    }

    /**
     * Stops the shimmer animation and then hides the layout, undoing both steps of showShimmer.
     */
    private fun hideShimmer() {
        shimmerLayout.stopShimmer()
        shimmerLayout.visibility = View.GONE
    }

    companion object {
        fun create(parent: ViewGroup): NetworkStateItemViewHolder {
            val view = LayoutInflater.from(parent.context)
                .inflate(R.layout.network_state_item, parent, false)
            return NetworkStateItemViewHolder(view)
        }
    }
}
