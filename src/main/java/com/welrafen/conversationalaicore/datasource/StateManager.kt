/*
 * Gives every screen state holder the same three things: a coroutine scope, a mutable UI state
 * flow and a local data source.
 */
package com.welrafen.conversationalaicore.datasource

import com.welrafen.conversationalaicore.datasource.local.LocalDataSource
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.MutableStateFlow

interface StateManager<T> {
    val viewModelScope: CoroutineScope
    /**
     * The type parameter fixes which screen state the flow carries.
     */
    val mutableUiState: MutableStateFlow<T>
    val localDataSource: LocalDataSource
}
