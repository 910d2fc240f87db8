package com.raltelor.android.survey.model

/**
 * The registration metadata of the professional-update form, as far as the meta survey reads it:
 * whether the user's PMR id is available ("true"). Written from its caller (SurveyManager).
 */
data class MetaModel(val profile: Profile? = null) {
    data class Profile(val pmrUuidAvailable: String? = null)
}
