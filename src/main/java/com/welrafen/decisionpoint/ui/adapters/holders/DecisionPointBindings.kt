/*
 * Defines the "decisionPointImageUrl" binding adapter, which loads an image URL into an ImageView
 * with Glide.
 */
@file:JvmName("DecisionPointViewHolderKt")

package com.welrafen.decisionpoint.ui.adapters.holders

import android.widget.ImageView

import androidx.databinding.BindingAdapter

import com.bumptech.glide.Glide

@BindingAdapter("decisionPointImageUrl")
fun setDecisionPointImage(view: ImageView, url: String?) {
    // On a null or empty url nothing is loaded, so the view keeps its current image.
    if (!url.isNullOrEmpty()) {
        Glide.with(view)
            .load(url)
            .into(view)
    }
}
