/*
 * Starts the call service when the observed lifecycle stops and stops it when the lifecycle starts
 * again, each time only if the call manager reports an active call. The other four callbacks only
 * defer to the default implementations, so the service is switched solely by start and stop
 * events.
 */
package wbmd.mobile.dialer.config

import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner
import wbmd.mobile.dialer.domain.managers.TwilioCallManager

class AppLifecycleObserver(private val twilioCallManager: TwilioCallManager) : DefaultLifecycleObserver {

    override fun onCreate(owner: LifecycleOwner) {
        super.onCreate(owner)
    }

    override fun onDestroy(owner: LifecycleOwner) {
        super.onDestroy(owner)
    }

    override fun onPause(owner: LifecycleOwner) {
        super.onPause(owner)
    }

    override fun onResume(owner: LifecycleOwner) {
        super.onResume(owner)
    }

    override fun onStart(owner: LifecycleOwner) {
        // app moved to foreground
        if (twilioCallManager.isActiveCall()) {
            twilioCallManager.stopCallService()
        }
    }

    override fun onStop(owner: LifecycleOwner) {
        // app moved to background
        if (twilioCallManager.isActiveCall()) {
            twilioCallManager.startCallService()
        }
    }
}
