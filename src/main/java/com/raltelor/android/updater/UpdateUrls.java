package com.raltelor.android.updater;

/**
 * Addresses of the content update files. Written from its callers; the one address the code
 * names (DrugInstallationActivity) serves every environment; the legal archives (legal-N.zip) lie beside
 * the update list.
 */
public class UpdateUrls {

    public static final String UPDATEPLIST_URL = "http://content.example/pi/android/app/updates.plist";

    public static final String LEGAL_UPDATE_URL = "http://content.example/pi/android/app/";

    /** The address of {@code url} for the content {@code environment}. */
    public static String getUrlForEnvironment(String environment, String url) {
        return url;
    }
}
