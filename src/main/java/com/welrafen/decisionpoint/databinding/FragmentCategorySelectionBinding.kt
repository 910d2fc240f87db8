package com.welrafen.decisionpoint.databinding

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ProgressBar
import android.widget.Spinner
import androidx.appcompat.widget.Toolbar
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.Observer
import androidx.viewbinding.ViewBinding
import com.google.android.material.appbar.AppBarLayout
import com.welrafen.decisionpoint.R
import com.welrafen.decisionpoint.ui.fragments.setHubAdapter
import com.welrafen.decisionpoint.viewmodels.CategoryViewModel

/**
 * Binds fragment_category_selection (stands for the generated data binding, which the first commit
 * lacks): once a view model and lifecycle owner are set, it puts the view model's adapters on the two
 * spinners (binding adapter "categoryAdapter") and shows the progress bar while loading.
 */
class FragmentCategorySelectionBinding private constructor(
    private val rootView: View,
    val appBarLayout: AppBarLayout,
    val toolbar: Toolbar,
    val spinnerCategory: Spinner,
    val spinnerSubcategory: Spinner,
    val progressBar: ProgressBar
) : ViewBinding {

    var viewmodel: CategoryViewModel? = null
        set(value) {
            field = value
            requestRebind()
        }

    var lifecycleOwner: LifecycleOwner? = null
        set(value) {
            field = value
            requestRebind()
        }

    private var rebindPending = false

    override fun getRoot(): View = rootView

    /** Like generated bindings, binds on the next pass of the main loop, after the caller's set-up. */
    private fun requestRebind() {
        if (rebindPending) return
        rebindPending = true
        rootView.post {
            rebindPending = false
            executeBindings()
        }
    }

    private fun executeBindings() {
        val model = viewmodel ?: return
        runCatching { model.categoryAdapter }.getOrNull()?.let { setHubAdapter(spinnerCategory, it) }
        runCatching { model.subCategoryAdapter }.getOrNull()?.let { setHubAdapter(spinnerSubcategory, it) }
        lifecycleOwner?.let { owner ->
            model.loadingData.observe(owner, Observer { loading ->
                progressBar.visibility = if (loading == true) View.VISIBLE else View.GONE
            })
        }
    }

    companion object {
        @JvmStatic
        fun inflate(inflater: LayoutInflater, parent: ViewGroup?, attachToParent: Boolean): FragmentCategorySelectionBinding {
            val root = inflater.inflate(R.layout.fragment_category_selection, parent, false)
            if (attachToParent) {
                parent?.addView(root)
            }
            return bind(root)
        }

        @JvmStatic
        fun bind(root: View): FragmentCategorySelectionBinding = FragmentCategorySelectionBinding(
            root,
            root.findViewById(R.id.appBarLayout),
            root.findViewById(R.id.toolbar),
            root.findViewById(R.id.spinner_category),
            root.findViewById(R.id.spinner_subcategory),
            root.findViewById(R.id.progress_bar)
        )
    }
}
