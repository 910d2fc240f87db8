package com.welrafen.registration.model

import wbmd.mobile.sso.shared.api.model.login.SocialProvider

/**
 * Model class to hold information of user logged in with a social provider
 * @param providerId is the ID of user profile at that particular social site
 * @param providerName is social site name @see [SocialProvider]
 * @param email is the user's email
 */
data class SocialInfoDataModel(
        val providerId: String,
        val providerName: SocialProvider,
        val email: String
)
