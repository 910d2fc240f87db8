package com.raltelor.android.reference.view;

import android.text.method.LinkMovementMethod;
import android.text.method.MovementMethod;

/**
 * Makes the links in a text view's text clickable (the content rows' and table cells' cross links). Written from its
 * callers.
 */
public class LocatableLinkMovementMethod extends LinkMovementMethod {

    private static LocatableLinkMovementMethod sInstance;

    public static MovementMethod getInstance() {
        if (sInstance == null) {
            sInstance = new LocatableLinkMovementMethod();
        }
        return sInstance;
    }
}
