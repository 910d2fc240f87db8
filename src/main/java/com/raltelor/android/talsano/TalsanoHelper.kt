/*
 * Wraps the Talsano surveys SDK behind two flags: isInitialized, set by init, and
 * isTrackingEnabled, set through TalsanoConfig.enable. Screen, event and trait calls reach Talsano
 * only when both flags are true and are dropped otherwise, so calls made before init, or after
 * tracking is turned off, have no effect. init sets up the SDK, then turns tracking on through
 * TalsanoConfig, then registers a listener that only logs survey events.
 */
package com.raltelor.android.talsano

import android.content.Context
import com.raltelor.android.R
import com.raltelor.android.util.LogUtil
import com.talsano.surveys.QuestionAnsweredEvent
import com.talsano.surveys.SurveyClosedEvent
import com.talsano.surveys.SurveyCompletedEvent
import com.talsano.surveys.SurveyDisplayedEvent
import com.talsano.surveys.Talsano
import com.talsano.surveys.TalsanoEventListener
import com.talsano.surveys.traits.UserTrait

object TalsanoHelper {
    /**
     * Only ever set to true. A second init would call Talsano.init again and add another listener.
     */
    private var isInitialized = false
    /**
     * Starts false, so nothing is tracked until enable turns it on.
     */
    private var isTrackingEnabled = false
    private const val TAG = "TalsanoLogs"
    private const val PROFESSION_ID = "professionId"
    private const val GUID = "guid"
    private const val USER_ID = "userid"
    private const val LANGUAGE = "language"
    private const val TRACK_ENTER_SCREEN = "TrackEnterScreen"
    private const val TRACK_LEAVE_SCREEN = "TrackLeaveScreen"
    private const val TRACK_ACTION_EVENT = "TrackActionEvent"

    /**
     * Only gates later calls and does not call Talsano itself.
     */
    fun setTrackingEnable(isEnabled:Boolean){
         this.isTrackingEnabled=isEnabled
    }

    /**
     * A failure to read or apply the workspace key is swallowed, and Talsano.init still runs.
     */
    fun init(context: Context) {
        try {
            Talsano.setWorkspaceKey(context.getString(R.string.wbmd_talsano_workspacekey))
        } catch (e: Throwable) {
        }
        Talsano.init(context)
        // Set before enable, so the guarded reset and trait calls inside it run on this pass.
        isInitialized = true
        // This is what turns tracking on at startup. A later TalsanoConfig.enable(false) mutes
        // every gated call below.
        TalsanoConfig.shared(context).enable(true)
        handleEventCallbacks()
    }

    /**
     * TalsanoObserver calls this on create and trackLeaveScreen on destroy.
     */
    fun trackEnterScreen(screenName: String) {
        if (isInitialized && isTrackingEnabled) {
            Talsano.enterScreen(screenName)
            LogUtil.d(TAG, "$TRACK_ENTER_SCREEN: $screenName")
        }
    }

    fun trackLeaveScreen(screenName: String) {
        if (isInitialized && isTrackingEnabled){
            Talsano.leaveScreen(screenName)
            LogUtil.d(TAG, "$TRACK_LEAVE_SCREEN: $screenName")
        }
    }

    fun invokeEvent(eventName: String) {
        if (isInitialized && isTrackingEnabled) {
            Talsano.invokeEvent(eventName)
            LogUtil.d(TAG, "$TRACK_ACTION_EVENT: $eventName")
        }
    }

    /**
     * All three trait setters share the same gate. A value passed while tracking is off is
     * dropped, not queued.
     */
    fun setProfessionId(professionId: String) {
        if (isInitialized && isTrackingEnabled) {
            Talsano.setUserTrait(UserTrait(PROFESSION_ID, professionId))
        }
    }

    fun setGuid(guid: String) {
        if (isInitialized && isTrackingEnabled) {
            Talsano.setUserTrait(UserTrait(GUID, guid))
        }
    }

    fun setUserId(userId: String) {
        if (isInitialized && isTrackingEnabled) {
            Talsano.setUserTrait(UserTrait(USER_ID, userId))
        }
    }

    /**
     * Checks only isInitialized and not tracking, so enable(false) still clears Talsano state once
     * init has run.
     */
    fun reset(){
        if(!isInitialized){
            return
        }
        Talsano.reset()
    }

    /**
     * Example: 12 becomes 324. A large guid overflows Long and wraps before it is turned into a
     * string.
     */
    private fun getMaskedGUID(guid: Long): String {
        return (guid * 27).toString()
    }
    /**
     * Each call adds a new listener. The callbacks only write to the debug log under TAG.
     */
    private fun handleEventCallbacks() {
        Talsano.addEventListener(object : TalsanoEventListener() {
            override fun onSurveyDisplayed(surveyDisplayedEvent: SurveyDisplayedEvent) {
                LogUtil.d(
                    TAG, "Survey displayed:: " +
                            "SurveyId:${surveyDisplayedEvent.surveyId}"
                )
            }

            // Includes the answer value, so survey answers appear in the debug output.
            override fun onQuestionAnswered(questionAnsweredEvent: QuestionAnsweredEvent) {
                LogUtil.d(
                    TAG, "Question answered:: " +
                            "SurveyId:${questionAnsweredEvent.surveyId} " +
                            "QuestionId:${questionAnsweredEvent.questionId} " +
                            "Answer:${questionAnsweredEvent.answer.value}"
                )
            }

            override fun onSurveyClosed(surveyClosedEvent: SurveyClosedEvent) {
                LogUtil.d(TAG, "Survey closed:: SurveyId:${surveyClosedEvent.surveyId}")
            }

            override fun onSurveyCompleted(surveyCompletedEvent: SurveyCompletedEvent) {
                LogUtil.d(
                    TAG,
                    "Survey completed:: SurveyId:${surveyCompletedEvent.surveyId}"
                )
            }
        })
    }
}
