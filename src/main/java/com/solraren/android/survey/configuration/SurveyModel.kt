/*
 * Converts the surveys in a remote project configuration into plain data objects. Each survey's
 * fields and targeting rules are copied one-to-one.
 */
package com.solraren.android.survey.configuration

import com.solraren.proto.state.v1.RemoteConfig

/**
 * Every field has a default, so an instance can be built without arguments.
 */
data class SurveyModel(
    val uuid: String = "",
    val url: String = "",
    val persistCondition: String = "",
    val displayType: String = "",
    val targetingRate: Float = 0F,
    val targetingRules: List<SurveyTargetingModel> = emptyList()
) {
    companion object {
        /**
         * Display type value for popover surveys. Nothing in this class compares against it.
         */
        const val DISPLAY_TYPE_MOBILE_POPOVER = "mobile_popover"

        /**
         * Keeps the order and count of the rules, so an empty list gives an empty list.
         */
        private fun parseTargetingRules(targetingRules: List<RemoteConfig.SurveyTargeting>): List<SurveyTargetingModel> {
            return targetingRules.map { targeting ->
                SurveyTargetingModel(
                    component = targeting.component,
                    pattern = targeting.pattern,
                    matchOperation = targeting.matchOperation
                )
            }
        }

        /**
         * Reads projectConfiguration.voc.surveysList and turns every entry into one SurveyModel,
         * in the same order. Nothing is filtered out, so surveys of any display type and any
         * targeting rate, including 0, are returned.
         */
        fun extractSurveyConfiguration(projectConfiguration: RemoteConfig.ProjectConfig): List<SurveyModel> {
            return projectConfiguration.voc.surveysList
                .map { surveyConfig ->
                    val uuid = surveyConfig.uuid
                    val url = surveyConfig.url
                    val displayType = surveyConfig.displayType
                    val persistCondition = surveyConfig.persistCondition
                    val targetingRate = surveyConfig.targetingRate

                    val targetingRules = parseTargetingRules(surveyConfig.targetingList)

                    SurveyModel(
                        uuid = uuid,
                        url = url,
                        displayType = displayType,
                        persistCondition = persistCondition,
                        targetingRate = targetingRate,
                        targetingRules = targetingRules
                    )
                }
        }
    }
}
