package com.raltelor.android.custom;

/**
 * The older screens' own options menu. Written from its callers (the CME, search and invitation pages), which only
 * ask whether it shows, to close it on Back or on a configuration change; nothing in the first commit opens it, so it
 * never shows.
 */
public final class CustomMenu {

    private CustomMenu() {
    }

    public static boolean isShowing() {
        return false;
    }

    public static void hide() {
    }
}
