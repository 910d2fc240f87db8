/*
 * Home screen state, replaced through copy in HomeViewModel; the sheet starts hidden by default.
 */
package wbmd.mobile.dialer.ui.screens.home

public data class HomeState(
  public val flow: HomeStateFlow,
  public val isBottomSheetVisible: Boolean = false,
)
