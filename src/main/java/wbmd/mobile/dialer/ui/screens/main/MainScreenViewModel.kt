/*
 * Keeps MainState in a private MutableStateFlow exposed read-only, and turns each MainEvent into a
 * navigation call or a state update.
 */
package wbmd.mobile.dialer.ui.screens.main

import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch

import wbmd.mobile.dialer.ui.base.BaseViewModel

class MainScreenViewModel : BaseViewModel() {
    private val _state = MutableStateFlow(MainState())
    val state: StateFlow<MainState> = _state
    /**
     * Each event runs in its own viewModelScope coroutine, and the Job is returned to the caller.
     */
    fun processEvents(event: MainEvent) = viewModelScope.launch {
        when (event) {
            MainEvent.Back -> navigator.onLeave()
            is MainEvent.OnTabSelected -> onAppSelected(event.app)
            is MainEvent.OnLoadedPage -> onLoadedPage(event.didLoaded)
        }
    }
    private fun onAppSelected(app: HomeApp) {
        // Replaces only selectedApp and keeps isLoading unchanged.
        _state.update { it.copy(selectedApp = app) }
    }
    private fun onLoadedPage(didLoaded: Boolean) {

    }
}
