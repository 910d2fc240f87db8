/*
 * Models the topic detail screen as one of three states: loading, a loaded response, or an error
 * message.
 */
package com.raltelor.android.aitopicsfeed.viewmodel

import com.raltelor.android.aitopicsfeed.model.AITopicDetailResponse

sealed class AITopicDetailUiState {
    /**
     * A single shared object, so every loading state is the same instance.
     */
    object Loading : AITopicDetailUiState()
    data class Success(val data: AITopicDetailResponse) : AITopicDetailUiState()
    data class Error(val message: String) : AITopicDetailUiState()
}
