/*
 * Events the onboarding screen sends to its view model, where the page emits only
 * OnGetStartedClicked.
 */
package wbmd.mobile.docscribe.ui.diagnostic.dxOnBoarding

import wbmd.mobile.docscribe.ui.base.ViewEvent

public sealed class DxOnBoardingEvent : ViewEvent {
  public data object OnContinue : DxOnBoardingEvent()

  public data object OnGetStartedClicked : DxOnBoardingEvent()
}
