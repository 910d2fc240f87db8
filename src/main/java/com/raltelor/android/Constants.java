package com.raltelor.android;

import android.content.Context;

import com.raltelor.android.homescreen.user.UserProfileProvider;

import java.io.File;

/**
 * App-wide constants: the search content types and the directories the drug and clinical
 * reference content is installed into (set from the app's files directory on start).
 */
public final class Constants {

    /** Content types of a search (the EXTRA_MODE of the search screens). */
    public static final int SEARCH_REFERENCE = 0;
    public static final int SEARCH_NEWS = 1;
    public static final int SEARCH_EDUCATION = 2;

    /** Where the drug content is installed ("…/Raltelor/", with the trailing slash). */
    public static String DIRECTORY_MAIN = "";

    /** Where clinical reference articles are kept ("…/Raltelor/ClinicalReference/"). */
    public static String DIRECTORY_MAIN_CR = "";

    private Constants() {
    }

    /** Points the content directories into [context]'s files directory. */
    public static void setDataDirectory(Context context) {
        String main = new File(context.getFilesDir(), "Raltelor").getAbsolutePath() + File.separator;
        DIRECTORY_MAIN = main;
        DIRECTORY_MAIN_CR = main + "ClinicalReference" + File.separator;
    }

    /** Settings key of the specialty the user browses by. */
    public static String getUserSpecialityIDKey(Context context) {
        return UserProfileProvider.getUserSpecialityIDKey(context);
    }
}
