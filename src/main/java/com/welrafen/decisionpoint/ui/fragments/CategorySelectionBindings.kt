/*
 * Defines the "categoryAdapter" binding adapter, which puts a CategorySpinnerAdapter on a Spinner
 * and then asks for INVALID_POSITION so no item is preselected.
 */
@file:JvmName("CategorySelectionFragmentKt")

package com.welrafen.decisionpoint.ui.fragments

import android.widget.AdapterView
import android.widget.Spinner

import androidx.databinding.BindingAdapter

import com.welrafen.decisionpoint.ui.adapters.CategorySpinnerAdapter

@BindingAdapter("categoryAdapter")
fun setHubAdapter(spinner: Spinner, adapter: CategorySpinnerAdapter) {
    spinner.adapter = adapter
    spinner.setSelection(AdapterView.INVALID_POSITION)
}
