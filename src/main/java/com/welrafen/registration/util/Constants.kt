/*
 * Holds string constants in a companion object, so code reads them as Constants.NAME without
 * creating an instance; they group field type values, form type values, registration status values
 * and key names.
 */
package com.welrafen.registration.util

class Constants {

    companion object {

        // region Field Type Constants

        const val FIELD_TYPE_HEADER_PAGE = "headerpage"
        /**
         * Field type values are all lowercase with no separators.
         */
        const val FIELD_TYPE_SOCIAL_SIGN_IN = "socialsignin"
        const val FIELD_TYPE_NUMBER = "number"
        const val FIELD_TYPE_SELECT = "select"
        const val FIELD_TYPE_NPI = "npi"
        const val FIELD_TYPE_TYPEAHEAD = "typeahead"
        const val FIELD_TYPE_PASSWORD = "password"
        const val FIELD_TYPE_CHECKBOX = "checkbox"
        const val FIELD_TYPE_CHECKBOX_GROUP = "checkboxgroup"
        const val FIELD_TYPE_BUTTON_PAGE = "buttonpage"
        /**
         * This value and the next two begin with resetpass, while
         * FIELD_TYPE_FORGOT_CONFIRMATION_PAGE uses forgotpass.
         */
        const val FIELD_TYPE_FORGOT_PASSWORD_CONFIRMATION_PAGE = "resetpassconfirm"
        const val FIELD_TYPE_FORGOT_PASSWORD_ERROR_PAGE = "resetpasserror"
        const val FIELD_TYPE_FORGOT_PASSWORD_EXPIRED_PAGE = "resetpassexpired"
        const val FIELD_TYPE_FORGOT_CONFIRMATION_PAGE = "forgotpassconfirm"
        const val FIELD_TYPE_PUSH_LOGIN_ERROR_PAGE = "pushloginerror"
        const val FIELD_TYPE_PUSH_LOGIN_CONFIRMATION_PAGE = "pushloginconfirm"

        // endregion

        // region Form Type Constants

        const val FORM_TYPE_REG = "REG"
        /**
         * Form type values are uppercase, unlike field types.
         */
        const val FORM_TYPE_LOGIN = "LOGIN"
        const val FORM_TYPE_PUSH_LOGIN = "PUSHLOGIN"
        const val FORM_TYPE_FORGOT_PASSWORD = "FORGOTPASS"

        const val REG_STATUS_PARTIAL = "partial"
        const val REG_STATUS_COMPLETE = "complete"

        // endregion

        // region Key Constants

        const val KEY_URL = "KEY_URL"
        /**
         * Like KEY_URL, this value equals its own constant name.
         */
        const val KEY_FORM_TYPE = "KEY_FORM_TYPE"

        // endregion
    }
}
