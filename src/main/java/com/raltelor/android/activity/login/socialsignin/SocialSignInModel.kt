/*
 * Holds one social sign-in entry's identifier and its active flag.
 */
package com.raltelor.android.activity.login.socialsignin

data class SocialSignInModel(
    val socialSignIn: String,
    val active: Boolean
)
