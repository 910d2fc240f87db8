/*
 * Keeps the home screen state and turns view events into state changes, navigation and analytics
 * calls. processEvents launches one coroutine per event and routes it by type. The flow is derived
 * again from dialerPrefs on initialization, on page load and on review. Bottom sheet visibility is
 * set by the sheet event, by the dialer action and by a page load in the NO_NUMBER flow.
 */
package wbmd.mobile.dialer.ui.screens.home

import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import wbmd.mobile.dialer.delegates.AnalyticsDelegate
import wbmd.mobile.dialer.delegates.AnalyticsEvent
import wbmd.mobile.dialer.delegates.ViewEventsDelegate
import wbmd.mobile.dialer.domain.data.DialerPrefs
import wbmd.mobile.dialer.domain.data.toCurrentFlow
import wbmd.mobile.dialer.ui.base.BaseViewModel
import wbmd.mobile.dialer.ui.base.ViewEvent
import wbmd.mobile.dialer.ui.navigation.DialerDestination

public class HomeViewModel(
  private val dialerPrefs: DialerPrefs,
  private val analyticsDelegate: AnalyticsDelegate?,
  private val viewEventsDelegate: ViewEventsDelegate?,
) : BaseViewModel() {
  /**
   * The starting flow comes from dialerPrefs, and the sheet starts hidden through the HomeState
   * default.
   */
  private val _state: MutableStateFlow<HomeState> =
      MutableStateFlow(HomeState(dialerPrefs.toCurrentFlow()))

  public val state: StateFlow<HomeState> = this._state

  /**
   * Each call launches a separate coroutine in viewModelScope and returns its Job.
   */
  fun processEvents(event: ViewEvent): Job = viewModelScope.launch {
    when(event) {
        is ViewEvent.OnBack -> navigator.onLeave()
        is ViewEvent.OnPageLoaded -> onLoadedPage(event.didLoaded)
        is HomeEvent.OnShowBottomSheet -> onShowBottomSheet(event.didShow)
        is HomeEvent.OnReviewFlow -> onReviewFlow()
        is HomeEvent.OnOpenContacts -> onOpenContacts()
        is HomeEvent.OnUseDialer -> onUseDialer()
    }
  }

  /**
   * Sets the flow directly without reading dialerPrefs, so a later page load or review event
   * replaces it.
   */
  fun setFlow(flow: HomeStateFlow) = _state.update { it.copy(flow = flow) }

  private fun onUseDialer() {
    // Opening the sheet this way never sends the setup-finished event, because that event is sent
    // only when the sheet closes.
    onShowBottomSheet(true)
    analyticsDelegate?.send(AnalyticsEvent.DIALER_CTA)
  }

  /**
   * Starts a further coroutine for the navigation and returns its Job, which processEvents does
   * not wait on.
   */
  private fun onOpenContacts() = viewModelScope.launch {
    navigator.navigate(DialerDestination.PasskeyRegisterScreen)
  }

  private fun onReviewFlow() = _state.update {
    it.copy(flow = dialerPrefs.toCurrentFlow())
  }

  private fun onShowBottomSheet(didShow: Boolean) {
    // DIALER_SETUP_FIN is sent only when the sheet closes and at least one office number exists,
    // and it is sent before visibility changes.
    if (!didShow && dialerPrefs.officeNumbers.isNotEmpty()) sendSetupFinEvent()
    _state.update { it.copy(isBottomSheetVisible = didShow) }
  }

  private fun onLoadedPage(didLoaded: Boolean) {
    // The flow is refreshed first so the NO_NUMBER check below reads the value just derived. For
    // example, if prefs give NO_NUMBER and didLoaded is true, the sheet opens and onExpand(false)
    // runs; if didLoaded is false, only the flow is refreshed.
    _state.update {
      it.copy(flow = dialerPrefs.toCurrentFlow())
    }
    if (didLoaded && _state.value.flow == HomeStateFlow.NO_NUMBER) {
      _state.update {
        it.copy(isBottomSheetVisible = true)
      }
      viewEventsDelegate?.onExpand(false)
    }
  }

  private fun sendSetupFinEvent() {
    analyticsDelegate?.send(AnalyticsEvent.DIALER_SETUP_FIN)
  }
}
