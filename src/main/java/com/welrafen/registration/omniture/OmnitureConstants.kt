/*
 * Holds the string keys and values for registration analytics: the channel name, user-profile
 * field keys, page names, and module and link codes for action calls. They are compile-time
 * constants in a companion object. Some values repeat under different names, such as "fgpd" as
 * both PAGE_FORGOT_PASS and FORGOT_PASS_MMODULE and "keychain" as both PAGE_KEYCHAIN and
 * KEYCHAIN_MMODULE. They are separate constants, so editing one leaves the other unchanged.
 */
package com.welrafen.registration.omniture

class OmnitureConstants {
    companion object {
        /**
         * OmnitureManager stamps this value on page views and immediate action calls, but not on
         * deferred ones.
         */
        const val REG_CHANNEL = "registration"

        //***** USER PROFILE/PII *****//
        const val PROFESSION = "profsn"
        /**
         * Profession, speciality and country each have a name key and an id key. Occupation has
         * only an id key.
         */
        const val PROFESSION_ID = "profsnid"
        const val SPECIALITY = "spclty"
        const val SPECIALITY_ID = "spcltyid"
        /**
         * The id keys are spelled differently: some use an underscore ("country_id") and some do
         * not ("profsnid"). Copy them exactly.
         */
        const val COUNTRY = "country"
        const val COUNTRY_ID = "country_id"
        const val OCCUPATION_ID = "occptn_id"
        const val GUID = "guid"

        //***** PAGE CALLS *****//

        // Login Page
        const val PAGE_SSO = "sso"
        const val PAGE_LOGIN = "login"

        // Getlogin Page
        const val PAGE_GETLOGIN = "getlogin"

        // Forget Password
        const val PAGE_FORGOT_PASS = "fgpd"
        const val PAGE_FORGOT_PASS_CONFIRM = "forgotpassword"

        // Push Login
        const val PAGE_PUSH_LOGIN = "loginwopd"
        const val PAGE_PUSH_LOGIN_SUCCESS = "loginwopdsubmit"

        // Register
        const val REGISTER_PAGE = "register"
        const val REGISTER_PAGE_NUMBER = "reg-p"

        // Keychain
        const val PAGE_KEYCHAIN = "keychain"


        //***** ACTION CALLS *****//

        // Login Action Calls
        const val LOGIN_MMODULE = "reg-login"
        /**
         * Login-related modules share the "reg-login" prefix, including the success and push-login
         * modules below.
         */
        const val LOGIN_ERROR_MMODULE = "reg-login-error"
        const val TAP_LOGIN_MMODULE = "reg-login-login"

        /**
         * MLINK values go in the mlink argument and MMODULE values in the mmodule argument of
         * OmnitureManager's action-call builders.
         */
        const val LOGIN_ERROR_CREDENTIALS_MLINK = "mismtch"
        const val LOGIN_MLINK = "loginpush"
        const val LOGIN_SUCCESS_MMODULE = "reg-login-suc"

        // Forgot Password Action Calls
        const val FORGOT_PASS_MMODULE = "fgpd"
        const val FORGOT_PASS_MLINK = "submit"

        // Push Login Action Calls
        const val PUSH_LOGIN_MMODULE = "reg-login-pushlogin"
        const val PUSH_LOGIN_SEND_MLINK = "send"
        const val PUSH_LOGIN_EXPIRE_MLINK = "loginpush-expire"

        // Register Action Calls
        const val REGISTER_ERROR_MMODULE = "reg-error"
        const val REGISTER_REBOOT_EMAIL_MMODULE = "reg-reboot-email"
        const val REGISTER_RISKY_MLINK = "risky"
        const val REGISTER_RISKY_VERIFIED_MLINK = "risky-verified"

        const val REGISTER_SUCCESS_MMODULE = "reg-success"
        const val REGISTER_SUCCESS_CREATION_MLINK = "f-create"
        const val REGISTER_SUCCESS_COMPLETION_MLINK = "complete"

        // Keychain Action Calls
        const val KEYCHAIN_MMODULE = "keychain"
        const val KEYCHAIN_CONTINUE_MLINK = "cont"
        const val KEYCHAIN_NOTYOU_MLINK = "notu"
    }
}
