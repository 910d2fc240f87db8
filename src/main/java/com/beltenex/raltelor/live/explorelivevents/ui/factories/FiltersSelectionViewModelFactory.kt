package com.beltenex.raltelor.live.explorelivevents.ui.factories

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import com.beltenex.raltelor.live.explorelivevents.domain.repository.Repository
import com.beltenex.raltelor.live.explorelivevents.ui.viewmodels.FiltersSelectionViewModel

class FiltersSelectionViewModelFactory(
    private val repository: Repository
) : ViewModelProvider.Factory {
    @Suppress("UNCHECKED_CAST")
    override fun <T : ViewModel> create(modelClass: Class<T>): T =
        FiltersSelectionViewModel(repository) as T
}
