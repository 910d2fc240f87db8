package com.welrafen.registration.model

import wbmd.mobile.sso.shared.api.model.login.SocialProvider

/**
 * The analytics module name of a social provider, e.g. "google-sso".
 */
fun SocialProvider.toMModule(): String = "${name}-sso"
