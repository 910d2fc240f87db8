package com.raltelor.android.util;

import android.content.Context;

import java.io.File;

/**
 * The app's cache folder of downloaded thumbnails. Written from its caller (the old home, which
 * sweeps the carousel and ad thumbnails when it closes).
 */
public class DiskCache {

    private final File mDirectory;

    public DiskCache(Context context) {
        mDirectory = context.getCacheDir();
    }

    /** Deletes the cached files whose names start with one of the prefixes. */
    public void sanitizeDiskCache(String[] prefixes) {
        File[] files = mDirectory.listFiles();
        if (files == null) return;
        for (File file : files) {
            for (String prefix : prefixes) {
                if (file.getName().startsWith(prefix)) {
                    file.delete();
                    break;
                }
            }
        }
    }
}
