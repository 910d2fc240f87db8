/*
 * Holds a user's registration, country, specialty, profession and GDPR values, each possibly null.
 */
package com.raltelor.android.activity.podcasts

data class UserAnalyticsContext (
    val regId: String?,
    val country: String?,
    val specialtyId: String?,
    val professionId: String?,
    val gdprAuth: String?
)
