/*
 * Debug helpers that reset stored progress flags in ScribePrefs and DxPrefs to their starting
 * values. Both preference objects are resolved lazily through Koin on first use, so Koin must be
 * started before any method here runs.
 */
package wbmd.mobile.docscribe.config

import org.koin.java.KoinJavaComponent.inject

internal object ScribeDebugActions {

  private val scribePrefs by inject<ScribePrefs>(
    ScribePrefs::class.java,
  )

  private val dxPrefs by inject<DxPrefs>(
    DxPrefs::class.java,
  )

  fun clearTutorial() {
    scribePrefs.tutorialDone = false
  }

  fun clearTermsAndConditions() {
    scribePrefs.termsAndConditionsDone = false
  }

  fun clearPermissions() {
    scribePrefs.permissionsDone = false
  }

  fun clearSummaryFeedback() {
    scribePrefs.feedbackDone = ""
  }

  fun clearOnBoardingDx() {
    dxPrefs.onBoardingDone = false
  }

  /**
   * Resets the four ScribePrefs flags; DxPrefs.onBoardingDone is left as it is.
   */
  fun clearAll() {
    scribePrefs.tutorialDone = false
    scribePrefs.termsAndConditionsDone = false
    scribePrefs.permissionsDone = false
    scribePrefs.feedbackDone = ""
  }
}
