package wbmd.mobile.docscribe.ui.diagnostic.dxOnBoarding

import androidx.compose.runtime.Composable
import androidx.compose.ui.platform.LocalContext

import wbmd.mobile.docscribe.config.DxPrefs

/**
 * One shared lambda, so every preview render reuses the same instance.
 */
internal object ComposableSingletonsDXOnBoardingKt {
  // Preview content: the onboarding page backed by prefs from the current context.
  val lambda: @Composable () -> Unit = {
    val prefs = DxPrefs(LocalContext.current)
    DXOnBoardingPage(DxOnBoardingViewModel(prefs))
  }
}
