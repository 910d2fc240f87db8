package com.welrafen.registration.keychain

/**
 * This object has all the constants that are needed to build the keychain access
 */

object KeychainConstants {

    //contains keychain values for Old PrefKeys:
    const val PREF_KEY_USERNAME_OLD = "pref_username"
    /**
     * Key names under which older builds stored credentials and the GUID; changing them leaves
     * values already saved under them unread.
     */
    const val PREF_KEY_PASSWORD_OLD = "pref_password"
    const val PREF_KEY_GUID = "pref_guid"

    //username key
    const val USER_NAME_KEYCHAIN_KEY = "com.beltenex.wbmdproffesionalauthentication.username.keychain.key"

    //password key
    const val PASSWORD_KEYCHAIN_KEY = "com.beltenex.wbmdproffesionalauthentication.password.keychain.key"

    //deeplink email key
    const val DEEPLINK_EMAIL_KEYCHAIN_KEY = "com.beltenex.wbmdproffesionalauthentication.deeplink.email.keychain.key"


    /**
     * Preference file names, one per app; each pairs with a package name below.
     */
    const val CMEPULSE_KEYCHAIN_PREF_NAME = "cmepulse.keychain"
    const val MEDPULSE_KEYCHAIN_PREF_NAME = "medpulse.keychain"
    const val RALTELOR_KEYCHAIN_PREF_NAME = "raltelor.keychain"

    //contains package names of apps whose keychain is needed to be shared
    const val RALTELOR_PACKAGE_NAME = "com.raltelor.android"
    /**
     * These three packages are the apps whose keychain values are shared.
     */
    const val MEDPULSE_PACKAGE_NAME = "com.raltelor.medpulse"
    const val CME_PACKAGE_NAME = "com.raltelor.cmepulse"

}
