// Stand-in for the old Facebook API's dialog error (see Facebook.java).
package com.raltelor.android.facebook;

public class DialogError extends Throwable {
    public DialogError(String message) {
        super(message);
    }
}
