/*
 * Holds the analytics event names and attribute keys, grouped by screen. All are compile-time
 * constants in the companion, so callers use them without creating an instance.
 */
package com.welrafen.registration.model

/**
 * Class to keep track of all constants used for tracking
 */
class TrackingConstants {

    companion object {

        /**
         * Generic constants
         */
        const val TRACK_ERROR_FIELD_NAME = "FieldName"
        const val TRACK_ERROR_CODE = "ErrorCode"
        const val TRACK_ERROR_RESPONSE_TYPE = "ResponseType"
        const val TRACK_P_KEY = "P"
        const val TRACK_S_KEY = "S"
        const val TRACK_SPECIALITY_KEY = "Specialty"
        const val TRACK_PROFESSION_KEY = "Profession"

        /**
         * Register screen
         */
        const val TRACK_CREATE_ACCOUNT = "sign_up"
        /**
         * Most failure events add "_failure" to the matching success event name, for example
         * sign_up and sign_up_failure. The login failure is the exception, named
         * auth_token_login_failure.
         */
        const val TRACK_CREATE_REG_FAILURE = "sign_up_failure"

        /**
         * Login screen
         */
        const val TRACK_LOGIN_SUCCESS = "login"
        const val TRACK_AUTH_TOKEN_LOGIN_FAILURE = "auth_token_login_failure"

        /**
         * Complete Registration screen
         */
        const val TRACK_UPDATE_REG = "update_reg"
        const val TRACK_COMPLETE_REG = "complete_reg"
        const val TRACK_UPDATE_REG_FAILURE = "update_reg_failure"
        const val TRACK_COMPLETE_REG_FAILURE = "complete_reg_failure"
    }
}
