package wbmd.mobile.dialer.ui.screens.setupNumber.createNumber

import wbmd.mobile.dialer.delegates.AnalyticsDelegate
import wbmd.mobile.dialer.delegates.AnalyticsEvent
import wbmd.mobile.dialer.domain.data.DialerPrefs
import wbmd.mobile.dialer.ui.navigation.Path

class CreateNumberViewModel(
    dialerPrefs: DialerPrefs,
    private val analyticsDelegate: AnalyticsDelegate?,
) : BaseNumberViewModel(
    dialerPrefs,
    CreateNumberState(),
    Path.CreateNumberScreen,
) {

  override fun navigateToConfirmation() {
    // The cast relies on state holding a CreateNumberState, which the constructor passes as the
    // initial state.
    if ((state.value as CreateNumberState).isFirstTimeAddingNumber) {
      analyticsDelegate?.send(AnalyticsEvent.DIALER_SETUP)
    }

    // Navigation happens whether or not analytics was sent.
    super.navigateToConfirmation()
  }
}
