package com.raltelor.android.conversationalai

import android.app.Activity
import com.solraren.api.model.CustomVar
import com.google.firebase.crashlytics.FirebaseCrashlytics
import com.raltelor.android.BI.omniture.RaltelorOmnitureHelper
import com.raltelor.android.analytics.RaltelorPlatformRouteDispatcher
import com.raltelor.android.solraren.SolraRenManager
import com.welrafen.conversationalai.analytics.SolraRenScreenState
import com.welrafen.conversationalai.analytics.ConversationalAISolraRenAnalyticsEvent
import com.welrafen.conversationalai.analytics.ConversationalAIGAAnalyticsEvent
import com.welrafen.conversationalai.analytics.ConversationalAIOmnitureAnalyticsEvent
import com.welrafen.conversationalai.data.AiSearchCoreSDKManager

/**
 * Singleton helper for tracking analytics events in ConversationalAI
 *
 * This helper takes analytics event data classes and converts them to the appropriate
 * tracking calls. It serves as a single point of analytics tracking for all ConversationalAI features.
 */
object ConversationalAIAnalyticsHelper {

    /**
     * These are Omniture context data keys. Changing one changes the variable name in reports.
     */
    private const val OmnitureCustom = "wapp.cstm"
    private const val OmnitureModuleImpression = "wapp.modimp"
    private const val OmnitureCustomAttributes = "wapp.cstmattr"
    private const val OmnitureCustomIds = "wapp.cstmids"

    /** Page suffix appended to the module of drug monograph view events. */
    private const val DrugMonographPage = "drug-monograph"

    /**
     * Holds the id from the latest page view call. It stays empty until the first page view.
     */
    var aiSearchPvid: String = ""

    /**
     * Sends a standalone action event to Omniture (fire-immediately).
     * Scroll events are only sent in the LangGraph experience.
     */
    fun sendOmnitureStandaloneActionEvent(event: ConversationalAIOmnitureAnalyticsEvent) {
        val isLangGraph = AiSearchCoreSDKManager.isLangGraphExperience()
        val isScrollEvent = event is ConversationalAIOmnitureAnalyticsEvent.ScrollStarted ||
            event is ConversationalAIOmnitureAnalyticsEvent.ScrollEnded
        // Scroll start and end events are dropped outside LangGraph. Every other event is always
        // sent.
        if (isLangGraph || !isScrollEvent) {
            RaltelorOmnitureHelper().sendActionCall(
                event.mModule,
                event.mLink,
                "reference and tools",
                event.toOmnitureData()
            )
        }
    }

    /**
     * Marks an action event for deferred tracking.
     */
    fun sendOmnitureDeferredActionEvent(event: ConversationalAIOmnitureAnalyticsEvent) {
        RaltelorOmnitureHelper().markDeferredOmnitureAction(
            event.mModule,
            event.mLink,
            event.toOmnitureData()
        )
    }

    /**
     * Sends a screen/page view event.
     *
     * For monograph-scoped view events ([ConversationalAIOmnitureAnalyticsEvent.DrugMonographRendered],
     * [ConversationalAIOmnitureAnalyticsEvent.DrugMonographTabSelected],
     * [ConversationalAIOmnitureAnalyticsEvent.DrugMonographSectionExpanded]),
     * the module is suffixed with [DrugMonographPage].
     */
    fun sendOmnitureScreenEvent(event: ConversationalAIOmnitureAnalyticsEvent) {
        val isMonographViewEvent =
            event is ConversationalAIOmnitureAnalyticsEvent.DrugMonographRendered ||
                event is ConversationalAIOmnitureAnalyticsEvent.DrugMonographTabSelected ||
                event is ConversationalAIOmnitureAnalyticsEvent.DrugMonographSectionExpanded

        val helper = RaltelorOmnitureHelper()
        // The returned id replaces aiSearchPvid, so the next screen event is sent with this one.
        this.aiSearchPvid = helper.sendPageViewCall(
            "reference and tools",
            if (isMonographViewEvent) "${event.mModule}/$DrugMonographPage" else event.mModule,
            null,
            null,
            null,
            event.toOmnitureData(),
            if (event is ConversationalAIOmnitureAnalyticsEvent.QuerySuccessfullySent) {
                // Only QuerySuccessfullySent asks the helper for the current id. All other events
                // pass the stored value unchanged.
                helper.getCurrentPvid(aiSearchPvid)
            } else {
                aiSearchPvid
            },
        )
    }

    /**
     * Converts event data to an Omniture data map.
     *
     * The custom, module impression, asset and content type variables are added only
     * when the LangGraph experience is active.
     */
    private fun ConversationalAIOmnitureAnalyticsEvent.toOmnitureData(): Map<String, String> {
        // Null or empty values are left out, so no key is ever sent with a blank value.
        return buildMap<String, String> {
            putIfNotEmpty("wapp.ldcncptid", attributes?.leadConceptId)
            putIfNotEmpty(OmnitureCustomAttributes, attributes?.toCustomAttributesString())
            putIfNotEmpty(OmnitureCustomIds, attributes?.toCustomIdsString())

            // These four variables are sent only in LangGraph. Otherwise the map holds at most the
            // three attribute keys.
            if (AiSearchCoreSDKManager.isLangGraphExperience()) {
                putIfNotEmpty(OmnitureCustom, cstm)
                putIfNotEmpty(OmnitureModuleImpression, modimp)
                putIfNotEmpty("wapp.asset", asset)
                putIfNotEmpty("wapp.contypeid", contypeid)
            }
        }
    }

    private fun MutableMap<String, String>.putIfNotEmpty(key: String, value: String?) {
        if (!value.isNullOrEmpty()) put(key, value)
    }

    /**
     * Sends a SolraRen screen event.
     */
    fun sendSolraRenScreenEvent(event: ConversationalAISolraRenAnalyticsEvent) {

        // This when is exhaustive, so a new SolraRenScreenState value will not compile until
        // it is mapped here.
        val screenState = when (event.attributes.screenState) {
            SolraRenScreenState.DARK -> "dark"
            SolraRenScreenState.LIGHT -> "light"
        }

        // Slot indices 1 and 2 pair each value with its name. Reusing an index would overwrite the
        // other variable.
        val custom1 = CustomVar(
            1,
            "screen_category",
            event.attributes.screenCategory
        )
        val custom2 = CustomVar(
            2,
            "screen_state",
            screenState
        )

        SolraRenManager.sendScreenViewWithPageName(
            event.screenName,
            arrayListOf(custom1, custom2)
        )
    }

    /**
     * Sends a Google Analytics event.
     *
     * @param activity The activity used to route the event.
     * @param event The Google Analytics event data class containing eventName and attributes
     */
    fun sendGAEvent(activity: Activity, event: ConversationalAIGAAnalyticsEvent) {
        RaltelorPlatformRouteDispatcher.routeEventToPlatformsWithBundle(
            activity,
            enableFirebaseRoute = true,
            enableUrbanAirshipRoute = false,
            event.eventName,
            event.additionalInfo()
        )
    }

    /**
     * Sends an Airship event.
     *
     * @param activity The activity used to route the event.
     */
    fun sendAirshipEvent(activity: Activity, eventName: String) {
        RaltelorPlatformRouteDispatcher.routeEventToPlatformsWithBundle(
            activity,
            enableFirebaseRoute = false,
            enableUrbanAirshipRoute = true,
            eventName,
            keyValuePairs = null
        )
    }

    /**
     * Logs an event to Firebase Crashlytics for debugging purposes.
     *
     * @param event The event name to log
     * @param statusCode Optional status code to include in the log
     */
    fun sendFirebaseLoggingEvent(event: String, statusCode: String? = null) {
        // A null status code omits the suffix entirely rather than printing "null".
        val logMessage = if (statusCode != null) {
            "Event Received: $event, Status Code: $statusCode"
        } else {
            "Event Received: $event"
        }

        val crashlytics: FirebaseCrashlytics = FirebaseCrashlytics.getInstance()
        // The "AISearch: " prefix groups these log lines in the Crashlytics log.
        crashlytics.log("AISearch: $logMessage")
    }
}
