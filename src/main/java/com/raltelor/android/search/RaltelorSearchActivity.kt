/*
 * Hosts the bucket search Compose screen and reports the view model's current search mode to
 * SearchModeProvider callers. onCreate sets the content first, then passes any voice_query extra
 * to the view model as a query change, and last hands the launching intent to the view model.
 */
package com.raltelor.android.search

import android.os.Bundle
import androidx.activity.compose.setContent
import androidx.activity.viewModels
import androidx.compose.material.MaterialTheme
import androidx.lifecycle.ViewModelProvider

import com.raltelor.android.activity.search.SearchMode
import com.raltelor.android.activity.search.SearchModeProvider
import com.raltelor.android.base.BaseActivity
import com.raltelor.android.search.ui.screen.BucketSearchScreen
import com.raltelor.android.search.ui.viewmodel.BucketSearchViewModel

class RaltelorSearchActivity : BaseActivity(), SearchModeProvider {

    /**
     * The view model is built by the Android view-model factory for this application.
     */
    private val viewModel: BucketSearchViewModel by viewModels {
        ViewModelProvider.AndroidViewModelFactory.getInstance(application)
    }

    /**
     * Read again on each access by mapping the UI state's mode id back through SearchMode.fromId.
     */
    override val currentSearchMode: SearchMode
        get() = SearchMode.fromId(viewModel.uiState.value.searchMode.id)

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContent {
            MaterialTheme {
                // The back action finishes the activity.
                viewModel.BucketSearchScreen(onBackClick = { finish() })
            }
        }

        // Handle voice search query if provided.
        intent?.getStringExtra("voice_query")?.let { voiceQuery ->
            viewModel.onQueryChange(this, voiceQuery)
        }

        // Pass intent to viewmodel to read its extras.
        viewModel.onActivityCreate(intent)
    }
}
