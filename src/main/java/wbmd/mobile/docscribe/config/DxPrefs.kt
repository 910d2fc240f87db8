/*
 * Holds DX onboarding, authentication and environment settings in the dx_prefs store, each
 * property delegating reads and writes to a SharedPreferencesDelegate given the shared NAME, a
 * typed value (false or DXEnvironment.PROD) and its own key.
 */
package wbmd.mobile.docscribe.config

import android.content.Context
import wbmd.mobile.docscribe.data.SharedPreferencesDelegate

class DxPrefs(context: Context) {

  var onBoardingDone by SharedPreferencesDelegate(context, NAME, false, ON_BOARDING_DONE_KEY)
  var wasAuthenticated by SharedPreferencesDelegate(context, NAME, false, WAS_AUTHENTICATED_KEY)
  var environment by
    SharedPreferencesDelegate(
      context,
      NAME,
      DXEnvironment.PROD,
      DX_ENVIRONMENT_KEY,
    )

  companion object {
    private const val NAME = "dx_prefs"
    private const val ON_BOARDING_DONE_KEY = "on_boarding_done"
    private const val WAS_AUTHENTICATED_KEY = "was_authenticated"
    private const val DX_ENVIRONMENT_KEY = "dx_environment"
  }
}
