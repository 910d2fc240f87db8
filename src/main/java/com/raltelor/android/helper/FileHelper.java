package com.raltelor.android.helper;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Files of the installed content. Written from its callers: only the members they use.
 */
public class FileHelper {

    /** Writes {@code in} to {@code fileName} in {@code directory} (made when missing), replacing the file. */
    public static void saveToFile(InputStream in, File directory, String fileName) throws IOException {
        directory.mkdirs();
        try (OutputStream out = new FileOutputStream(new File(directory, fileName))) {
            byte[] buffer = new byte[8192];
            int read;
            while ((read = in.read(buffer)) != -1) {
                out.write(buffer, 0, read);
            }
        }
    }
}
