package com.raltelor.android.interfaces;

import com.raltelor.android.auth.OAuthResponse;

/**
 * Hears the outcome of an OAuth sign-in (OAuthLoginTask); the response is null when none came back.
 * Written from its caller.
 */
public interface IOAuthCompleteListener {

    void onOAuthComplete(OAuthResponse response);
}
