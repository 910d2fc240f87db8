/*
 * Handles the button broadcasts from the ongoing-call notification and forwards each action to the
 * injected TwilioCallManager; any other action is ignored.
 */
package wbmd.mobile.dialer.domain.receivers

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent

import org.koin.java.KoinJavaComponent

import wbmd.mobile.dialer.domain.managers.TwilioCallManager
import wbmd.mobile.dialer.domain.service.TwilioCallService

class CallActionReceiver : BroadcastReceiver() {
    private val twilioCallManager: TwilioCallManager by KoinJavaComponent.inject(TwilioCallManager::class.java)

    override fun onReceive(context: Context, intent: Intent) {
        when (intent.action) {
            "action_end_call" -> {
                twilioCallManager.endCall()
                // Stopping the service runs its onDestroy, which removes the call notification
                // after the call has been ended.
                context.stopService(Intent(context, TwilioCallService::class.java))
            }
            "action_mute_call" -> twilioCallManager.toggleMute()
            "action_speaker_call" -> twilioCallManager.toggleSpeaker()
        }
    }
}
