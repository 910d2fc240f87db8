package com.solraren.android.survey.targeting

import com.solraren.android.core.features.logging.Logger
import com.solraren.android.core.utils.isFeatureFlagEnabled
import com.solraren.android.survey.configuration.SurveyModel
import com.solraren.core.config.model.ConfigFeatureFlag
import com.solraren.core.statemanager.SdkStateManager

/**
 * Decides whether a survey is eligible to be shown.
 */
internal class SurveyEligibilityChecker(
  private val targetingValidator: TargetingValidator = TargetingValidator(),
  private val persistConditionChecker: PersistConditionChecker,
  private val stateManager: SdkStateManager,
) {
  private val logger = Logger("CSQSurveyEligibilityChecker")

  /**
   * Checks if the survey's display type matches the supported display type.
   * Returns `true` if the survey is intended to be displayed as a popover.
   */
  private fun isDisplayTypeCorrect(survey: SurveyModel): Boolean {
    // Only the exact string "mobile_popover" passes. Any other value, including a different letter
    // case, makes the survey ineligible.
    return survey.displayType == "mobile_popover"
  }

  /**
   * Checks if the survey satisfies its persist condition.
   * Returns `true` if the condition is valid.
   */
  private fun isPersistConditionValid(surveyUuid: String, persistCondition: PersistCondition): Boolean {
    return persistConditionChecker.passesPersistCondition(surveyUuid, persistCondition)
  }

  private fun isSurveyEnabled(): Boolean =
    stateManager.isFeatureFlagEnabled(ConfigFeatureFlag.SURVEY)

  /**
   * Returns the flag state unchanged. Off logs at info level, on logs at debug level.
   */
  fun isFeatureFlagEnabled(): Boolean =
    if (!isSurveyEnabled()) {
      logger.i("Surveys are disabled via feature flags")
      false
    } else {
      logger.d("Survey is enabled")
      true
    }

  /**
   * Determines whether a survey should be shown based on its display type,
   * persist condition, and targeting conditions.
   *
   * @param survey The survey model to check.
   * @param triggerName The event name used for trigger-based targeting.
   * @return `true` if the survey meets all conditions to be shown, otherwise `false`.
   */
  fun shouldShowSurvey(
    survey: SurveyModel,
    triggerName: String,
  ): Boolean {
    // The persist condition is parsed before any check runs, so it is parsed even when the display
    // type already fails.
    val persistCondition = PersistCondition.fromString(survey.persistCondition)
    // The checks short-circuit in this order: display type, then persist condition, then
    // targeting. A check runs only if every earlier one returned true.
    return isDisplayTypeCorrect(survey) &&
      isPersistConditionValid(survey.uuid, persistCondition) &&
      targetingValidator.shouldTargetSurvey(triggerName, survey)
  }
}
