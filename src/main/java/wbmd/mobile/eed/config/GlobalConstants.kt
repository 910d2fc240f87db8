/*
 * Process-wide mutable settings, written by EEDSettings.initialize and updateEEDValues and
 * defaulting to PROD and false.
 */
package wbmd.mobile.eed.config

import wbmd.mobile.eed.service.EEDEnvironment

object GlobalConstants {
    var environment: EEDEnvironment = EEDEnvironment.PROD
    var remoteConfig: String? = null
    var isScribeAvailable = false
    var isTargetUser = false
}
