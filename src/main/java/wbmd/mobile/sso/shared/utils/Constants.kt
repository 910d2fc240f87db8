/*
 * Shared string and numeric constants for the sign-in flows: request header names, the token
 * refresh interval, the registration-complete state flag, condition type keys and metadata form
 * identifiers.
 */
package wbmd.mobile.sso.shared.utils

class Constants {

    companion object {
        const val TYPE_REQUIRED = "required"
        const val USER_TOKEN_HEADER_FIELD = "x-user-token"
        /**
         * 360 minutes times 60 seconds times 1000 gives 21,600,000 ms, which is six hours and fits
         * in an Int.
         */
        const val REFRESH_TOKEN_INTERVAL_IN_MILLISECONDS = 360 * 60 * 1000

        const val STATE_USER_REGISTRATION_COMPLETED = "1"

        /**
         * Condition type keys, written as plain strings.
         */
        const val COND_TYPE_EMAIL = "emailId"
        const val COND_TYPE_COUNTRY = "country"
        const val COND_TYPE_PROFESSION = "profession"
        const val COND_TYPE_SPECIALTY = "specialty"
        const val COND_TYPE_OCCUPATION = "occupation"
        const val COND_TYPE_PRACTICE_SETTING = "practiceSetting"
        const val COND_TYPE_SOCIAL_FLOW = "socialFlow"

        /**
         * Form identifiers for registration, login, password and push-login metadata.
         */
        const val REGISTER_METADATA_BASIC_FORM = "basic"
        const val REGISTER_METADATA_RSP_FORM = "rsp"
        const val REGISTER_METADATA_ABOUT_FORM = "about"
        const val LOGIN_METADATA_FORM = "login"
        const val FORGOT_PASSWORD_METADATA_FORM = "forgotPassword"
        const val FORGOT_PASSWORD_CONFIRM_METADATA_FORM = "forgotConfirm"
        const val RESET_PASSWORD_METADATA_FORM = "resetPassword"
        const val RESET_PASSWORD_CONFIRM_METADATA_FORM = "resetConfirm"
        const val RESET_PASSWORD_EXPIRY_METADATA_FORM = "resetExp"
        const val PUSH_LOGIN_METADATA_FORM = "pushLogin"
        const val PUSH_LOGIN_EXPIRED_METADATA_FORM = "pushExp"
        const val PUSH_LOGIN_CONFIRM_METADATA_FORM = "pushConfirm"
    }

}
