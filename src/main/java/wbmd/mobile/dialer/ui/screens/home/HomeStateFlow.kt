/*
 * Names which home flow is shown; under NO_NUMBER, a loaded page opens the bottom sheet.
 */
package wbmd.mobile.dialer.ui.screens.home

public enum class HomeStateFlow {
  NO_NUMBER,
  Dialer,
}
