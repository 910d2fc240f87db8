/*
 * Chooses which remotely configured survey to show for a named trigger, and displays it.
 * getInstance supplies one shared module. start registers the activity provider for lifecycle
 * callbacks, and that provider is handed to each SurveyView. stop unregisters and clears the
 * provider and drops the session replay link. triggerSurvey reads the surveys from the core
 * configuration and picks the first one the eligibility checker accepts. It records that survey as
 * shown in preferences, then displays it.
 */
package com.solraren.android.survey

import android.app.Application
import android.content.Context
import com.solraren.android.core.CoreModule
import com.solraren.android.core.communication.StartableModule
import com.solraren.android.core.features.logging.Logger
import com.solraren.android.core.features.states.CoreSdk
import com.solraren.android.survey.configuration.SurveyModel
import com.solraren.android.survey.prefs.SurveyPrefs
import com.solraren.android.survey.providers.SurveyActivityProvider
import com.solraren.android.survey.targeting.PersistConditionChecker
import com.solraren.android.survey.targeting.SurveyEligibilityChecker
import com.solraren.android.survey.view.SurveyView

class SurveyModule : StartableModule {
    private val logger = Logger("CSQSurveyModule")
    private val activityProvider = SurveyActivityProvider()
    /**
     * Built on first use. If the core module or its preferences store is unavailable at that
     * moment, the result is null, and lazy keeps that null for the module's lifetime.
     */
    private val surveyEligibilityChecker by lazy {
        CoreModule.instance?.preferencesStore?.let {
            val prefs = SurveyPrefs(it)
            SurveyEligibilityChecker(
                persistConditionChecker = PersistConditionChecker(prefs),
                stateManager = CoreSdk.stateManager
            )
        }
    }

    /**
     * Passed to every survey shown, and reset to null by stop.
     */
    var sessionReplayLink: String? = null

    private fun extractSurveys(): List<SurveyModel> {
        return CoreModule.instance?.configuration?.projectConfig?.let { projectConfig ->
            SurveyModel.extractSurveyConfiguration(projectConfig)
        } ?: run {
            logger.i("Survey configuration is null")
            emptyList()
        }
    }

    private fun markSurveyShown(surveyUuid: String) {
        CoreModule.instance?.preferencesStore?.let {
            SurveyPrefs(it).markSurveyShown(surveyUuid)
        }
    }

    private fun showSurvey(survey: SurveyModel) {
        val view = SurveyView(activityProvider, logger)
        view.showSurvey(survey, sessionReplayLink)
    }

    override fun start(context: Context) {
        (context.applicationContext as Application).registerActivityLifecycleCallbacks(
            activityProvider
        )
    }

    override fun stop(context: Context) {
        (context.applicationContext as Application).unregisterActivityLifecycleCallbacks(
            activityProvider
        )
        activityProvider.clear()

        sessionReplayLink = null
    }

    fun triggerSurvey(surveyName: String) {
        // Only an explicit false stops here. A null checker falls through, but the search below
        // then finds no survey.
        if (surveyEligibilityChecker?.isFeatureFlagEnabled() == false) {
            return
        }

        val surveys = extractSurveys()

        if (surveys.isEmpty()) {
            logger.i("No surveys available")
            return
        }

        // Without an eligibility checker no survey is shown
        val eligibilityChecker = surveyEligibilityChecker
        // Configuration order sets priority, because the first accepted survey wins. For example,
        // if surveys A and B both accept the trigger, only A is marked and shown.
        val survey = surveys.firstOrNull { surveyToTry ->
            eligibilityChecker != null && eligibilityChecker.shouldShowSurvey(
                surveyToTry,
                surveyName
            )
        }

        if (survey != null) {
            // The preference is written before display starts.
            markSurveyShown(survey.uuid)
            showSurvey(survey)
            logger.i("Survey should be shown for trigger: $surveyName")
        } else {
            logger.i("No survey to show for trigger: $surveyName")
        }
    }

    companion object {
        private var INSTANCE: SurveyModule? = null

        @JvmStatic
        @Synchronized
        fun getInstance(): SurveyModule {
            return INSTANCE ?: (SurveyModule().also { INSTANCE = it })
        }
    }
}
