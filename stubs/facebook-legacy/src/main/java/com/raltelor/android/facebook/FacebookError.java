// Stand-in for the old Facebook API's error (see Facebook.java): the reason a request or sign-in failed.
package com.raltelor.android.facebook;

public class FacebookError extends RuntimeException {
    public FacebookError(String message) {
        super(message);
    }
}
