package com.welrafen.ads.utils

import android.view.View
import androidx.databinding.BindingAdapter

// The ad library's visibility binding adapter, written from the podcast player's generated binding
// (its caller); the first commit lacks it. Built with the podcasts module.

@BindingAdapter("bindVisibility")
fun bindVisibility(view: View, visible: Boolean) {
    view.visibility = if (visible) View.VISIBLE else View.GONE
}
