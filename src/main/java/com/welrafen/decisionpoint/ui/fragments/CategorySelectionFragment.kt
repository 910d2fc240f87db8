/*
 * Shows two spinners backed by CategoryViewModel: picking a category loads its subcategories, and
 * picking a subcategory shows its name in a Snackbar. The type string in the arguments is mapped
 * to a DecisionPointType in onCreate and passed to the view model before any load. After the view
 * is created, the spinner adapters are built and error observation starts, and only then are
 * categories loaded. Errors show as an indefinite Snackbar whose retry repeats the last request,
 * which currentCall records.
 */
package com.welrafen.decisionpoint.ui.fragments

import android.os.Bundle
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuInflater
import android.view.View
import android.view.ViewGroup

import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.Fragment
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider

import com.google.android.material.snackbar.Snackbar
import com.welrafen.decisionpoint.R
import com.welrafen.decisionpoint.databinding.FragmentCategorySelectionBinding
import com.welrafen.decisionpoint.domain.BaseError
import com.welrafen.decisionpoint.domain.enums.DecisionPointType
import com.welrafen.decisionpoint.extensions.onItemPicked
import com.welrafen.decisionpoint.ui.adapters.CategorySpinnerAdapter
import com.welrafen.decisionpoint.viewmodels.CategoryViewModel

class CategorySelectionFragment : Fragment() {
    private lateinit var binding: FragmentCategorySelectionBinding
    /**
     * ViewModelProvider(this) scopes the view model to this fragment, so it outlives view
     * recreation.
     */
    private val viewModel: CategoryViewModel by lazy {
        ViewModelProvider(this).get(CategoryViewModel::class.java)
    }
    /**
     * Holds either the CALL_CATEGORY sentinel or the last picked category name; showError's retry
     * reads it to choose which load to repeat.
     */
    private var currentCall = CALL_CATEGORY

    companion object {
        private const val KEY_TYPE = "key_category_type"
        private const val CALL_CATEGORY = "call_category"

        /**
         * Stores the raw type string under KEY_TYPE; onCreate maps it to a DecisionPointType.
         */
        fun newInstance(type: String) =
            CategorySelectionFragment().apply {
                arguments = Bundle().apply {
                    putString(KEY_TYPE, type)
                }
            }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        arguments?.let {
            // Any string outside the five listed, including null, falls back to
            // DecisionPointType.default(). When arguments are null, initProvider is never called.
            val type = when (it.getString(KEY_TYPE)) {
                "Pulmonology" -> DecisionPointType.PULMONARY_MEDICINE
                "Cardiology" -> DecisionPointType.CARDIOLOGY
                "HIV" -> DecisionPointType.HIV
                "Dermatology" -> DecisionPointType.DERMATOLOGY
                "Oncology" -> DecisionPointType.ONCOLOGY
                else -> {
                    DecisionPointType.default()
                }
            }
            viewModel.initProvider(type)
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // Without this call, onCreateOptionsMenu would not run for this fragment.
        setHasOptionsMenu(true)
        binding = FragmentCategorySelectionBinding.inflate(
            inflater, container, false
        )
        binding.viewmodel = viewModel
        // The view lifecycle owner lets LiveData used in the layout update the views and stops
        // those updates when the view is destroyed.
        binding.lifecycleOwner = viewLifecycleOwner
        return binding.root
    }


    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initViews()
        initViewModel()
        // This runs after initViewModel so the adapters and the error observer are in place before
        // the first load.
        viewModel.loadCategories()
    }

    private fun initViews() {
        initActionBar()
        binding.spinnerCategory.onItemPicked {
            // The category is recorded before loading, so if loading its subcategories fails,
            // retry loads the same category. For example, picking "Cardiology" sets currentCall to
            // "Cardiology".
            currentCall = viewModel.categoryAdapter.items[it]
            viewModel.loadSubcategories(
                viewModel.categoryAdapter.items[it]
            )
        }

        binding.spinnerSubcategory.onItemPicked {
            // The list is read when the item is picked, so it reflects the adapter's current
            // items.
            val selected = viewModel.subCategoryAdapter.items
            Snackbar.make(binding.appBarLayout, selected[it], Snackbar.LENGTH_SHORT).show()
        }
    }

    private fun initViewModel() {
        // New adapters are made for each view instance, replacing any left on the view model from
        // an earlier view.
        viewModel.categoryAdapter = CategorySpinnerAdapter(binding.spinnerCategory)
        viewModel.subCategoryAdapter = CategorySpinnerAdapter(binding.spinnerSubcategory)
        // Because the observer is tied to the view lifecycle, it is removed when the view is
        // destroyed, and a new view does not add a duplicate.
        viewModel.errorData.observe(viewLifecycleOwner, Observer {
            showError(it)
        })
    }

    private fun initActionBar() {
        (activity as AppCompatActivity).run {
            setSupportActionBar(binding.toolbar)
            supportActionBar?.let {
                it.setHomeAsUpIndicator(R.drawable.ic_back_white)
                it.setDisplayHomeAsUpEnabled(true)
                it.title = ""
                binding.toolbar.setNavigationOnClickListener {
                    onBackPressed()
                }
            }
        }
    }


    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        inflater.inflate(R.menu.menu_category, menu)
        super.onCreateOptionsMenu(menu, inflater)
    }


    private fun showError(baseError: BaseError) {
        // Status 1 maps to the network message and status 0 to the general message. Any other
        // status uses the error's own message, or the general message if that is null, so status 5
        // with a null message shows the general text.
        val message = when (baseError.status) {
            1 ->
                getString(R.string.hub_error_network)
            0 -> getString(R.string.hub_error_general)
            else ->
                baseError.message ?: getString(R.string.hub_error_general)
        }

        val snackbar = Snackbar.make(
            binding.appBarLayout, message,
            Snackbar.LENGTH_INDEFINITE
        )
        // Retry reloads categories until a category has been picked; after that it reloads that
        // category's subcategories.
        snackbar.setAction(R.string.retry) {
            if (currentCall == CALL_CATEGORY) {
                viewModel.loadCategories()
            } else {
                viewModel.loadSubcategories(currentCall)
            }
        }
        snackbar.show()
    }
}
