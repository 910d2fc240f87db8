/*
 * Defines the home screen's events, which HomeViewModel.processEvents dispatches by type;
 * OnShowBottomSheet carries whether the sheet should show.
 */
package wbmd.mobile.dialer.ui.screens.home

import wbmd.mobile.dialer.ui.base.ViewEvent

sealed class HomeEvent : ViewEvent {
  public data object OnOpenContacts : HomeEvent()

  public data object OnReviewFlow : HomeEvent()

  public data class OnShowBottomSheet(
    public val didShow: Boolean,
  ) : HomeEvent()

  public data object OnUseDialer : HomeEvent()
}
