package com.beltenex.wbmdproffesionalauthentication.providers;

import android.content.Context;

import com.welrafen.registration.keychain.KeychainManager;

/**
 * The professional sign-in library's account entry point that the older screens ask whether the
 * user is signed in. Written from its callers: the sign-in session is the registration part's
 * keychain ({@link KeychainManager}).
 */
public class AccountProvider {

    public static boolean isUserLoggedIn(Context context) {
        return KeychainManager.INSTANCE.isUserLoggedIn(context);
    }
}
