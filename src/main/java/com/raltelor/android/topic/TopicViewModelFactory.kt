package com.raltelor.android.topic

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider

/** Makes the [TopicViewModel] of the home's topics. */
class TopicViewModelFactory : ViewModelProvider.Factory {
    @Suppress("UNCHECKED_CAST")
    override fun <T : ViewModel> create(modelClass: Class<T>): T = TopicViewModel() as T
}
