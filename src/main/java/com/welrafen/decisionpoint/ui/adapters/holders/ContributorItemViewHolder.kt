/*
 * Defines the "contributeImageUrl" binding adapter, which loads a URL into an ImageView through
 * Glide and crops the result to a circle.
 */
package com.welrafen.decisionpoint.ui.adapters.holders

import android.widget.ImageView

import androidx.databinding.BindingAdapter

import com.bumptech.glide.Glide
import com.bumptech.glide.request.RequestOptions
import com.welrafen.decisionpoint.R

@BindingAdapter("contributeImageUrl")
fun contributeImageUrl(view: ImageView, url: String?) {
    // The placeholder shows while the load runs, and the error drawable shows if it fails.
    Glide.with(view)
        .load(url)
        .apply(
            RequestOptions()
                .placeholder(R.drawable.ic_empty_contributor)
                .error(R.drawable.ic_empty_placeholder)
                .circleCrop()
        )
        .into(view)
}
