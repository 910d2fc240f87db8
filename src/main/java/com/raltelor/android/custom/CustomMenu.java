package com.raltelor.android.custom;

import android.widget.PopupWindow;

/**
 * The older screens' own options menu, shown one at a time over the screen. Written from its callers (the CME,
 * search and invitation pages), which only ask whether it shows, to close it on Back or on a configuration change.
 */
public final class CustomMenu {

    /** The menu's window while it shows. */
    private static PopupWindow sMenuWindow;

    private CustomMenu() {
    }

    public static boolean isShowing() {
        return sMenuWindow != null && sMenuWindow.isShowing();
    }

    public static void hide() {
        if (sMenuWindow != null) {
            sMenuWindow.dismiss();
            sMenuWindow = null;
        }
    }
}
