/*
 * Lets the conversational AI library report session expiry and log events through lambdas supplied
 * by the app, tied to whichever activity is in the foreground. The Application extension registers
 * lifecycle callbacks in which only the resume and pause hooks do anything. On each resume, both
 * ConversationalAISettings delegates are replaced with new objects that capture that activity and
 * forward to the lambdas. On each pause, both are cleared to null.
 */
package com.welrafen.conversationalai

import android.app.Activity
import android.app.Application
import android.os.Bundle
import android.util.Log
import com.welrafen.conversationalaicore.utils.ConversationalAISettings
import com.welrafen.conversationalaicore.utils.FirebaseLoggingDelegate
import com.welrafen.conversationalaicore.utils.SessionAuthenticationDelegate

fun Application.initializeAiSearch(
    onSessionExpired: (Activity) -> Unit,
    triggerFirebaseLogging: (event: String, statusCode: String?) -> Unit
) {
    // The delegates are registered in `onResumed` & deregistered
    // in `onPaused`.
    registerActivityLifecycleCallbacks(
        object : Application.ActivityLifecycleCallbacks {

            override fun onActivityCreated(
                activity: Activity,
                savedInstanceState: Bundle?
            ) = Unit

            override fun onActivityStarted(activity: Activity) = Unit

            override fun onActivityResumed(activity: Activity) {
                Log.d("AiSearchInitializer", "registeringDelegates: SessionAuthenticationDelegate & FirebaseLoggingDelegate")
                // The anonymous delegate captures `activity`, so onSessionExpired always receives
                // the activity that resumed most recently, not the one that was current at setup.
                ConversationalAISettings.sessionAuthenticationDelegate = object : SessionAuthenticationDelegate {
                    override fun onSessionExpired() {
                        onSessionExpired.invoke(activity)
                    }
                }

                ConversationalAISettings.firebaseLoggingDelegate = object : FirebaseLoggingDelegate {
                    override fun logFirebaseEvent(event: String, statusCode: String?) {
                        triggerFirebaseLogging(event, statusCode)
                    }
                }
            }

            override fun onActivityPaused(activity: Activity) {
                Log.d("AiSearchInitializer", "deregisteringDelegates: SessionAuthenticationDelegate & FirebaseLoggingDelegate")
                // Android pauses the old activity before it resumes the next one, so for a moment
                // during each switch both delegates are null. Clearing them also stops the
                // settings object from keeping a reference to the paused activity.
                ConversationalAISettings.sessionAuthenticationDelegate = null
                ConversationalAISettings.firebaseLoggingDelegate = null
            }

            override fun onActivityStopped(activity: Activity) = Unit

            override fun onActivitySaveInstanceState(
                activity: Activity,
                outState: Bundle
            ) = Unit

            override fun onActivityDestroyed(activity: Activity) = Unit
        }
    )
}
