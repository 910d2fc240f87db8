/*
 * Holds reusable composable lambdas: an empty row content and two previews that render HomeView in
 * the Dialer and NO_NUMBER flows, with the sheet hidden and an empty lambda.
 */
package wbmd.mobile.dialer.ui.screens.home

import androidx.compose.foundation.layout.RowScope
import androidx.compose.runtime.Composable

// Composable lambdas shared by the home screen and its previews.
internal object ComposableSingletonsHomeScreen {
  internal val emptyRowContent: @Composable RowScope.() -> Unit = {}

  internal val dialerPreview: @Composable () -> Unit = {
      HomeView(HomeState(HomeStateFlow.Dialer, false), {})
  }

  internal val noNumberPreview: @Composable () -> Unit = {
      HomeView(HomeState(HomeStateFlow.NO_NUMBER, false), {})
  }
}
