// Stand-in for the old Facebook API's session (com.raltelor.android.facebook, absent and not served): it keeps the
// token and expiry it is given, but no one is ever signed in: the session is never valid, sign-in and dialogs answer
// "not signed in".
package com.raltelor.android.facebook;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

public class Facebook {

    static final String NOT_SIGNED_IN = "Not signed in to Facebook";

    public interface DialogListener {
        void onComplete(Bundle values);

        void onFacebookError(FacebookError e);

        void onError(DialogError e);

        void onCancel();
    }

    private String accessToken;
    private long accessExpires;

    public Facebook(String appId) {
    }

    public String getAccessToken() {
        return accessToken;
    }

    public void setAccessToken(String token) {
        accessToken = token;
    }

    public long getAccessExpires() {
        return accessExpires;
    }

    public void setAccessExpires(long expires) {
        accessExpires = expires;
    }

    public boolean isSessionValid() {
        return false;
    }

    public void authorize(Activity activity, String[] permissions, DialogListener listener) {
        listener.onFacebookError(new FacebookError(NOT_SIGNED_IN));
    }

    public void authorizeCallback(int requestCode, int resultCode, Intent data) {
    }

    public void dialog(Context context, String action, Bundle parameters, DialogListener listener) {
        listener.onFacebookError(new FacebookError(NOT_SIGNED_IN));
    }

    public void dismissFbDialog() {
    }
}
