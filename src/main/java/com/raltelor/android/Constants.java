package com.raltelor.android;

import android.os.Environment;

/**
 * The app's constants. Written from its callers: only the members compiled code uses.
 */
public class Constants {

    /** Where the downloaded drug content is installed. */
    public static final String DIRECTORY_MAIN =
            Environment.getExternalStorageDirectory().getPath() + "/Raltelor/";
}
