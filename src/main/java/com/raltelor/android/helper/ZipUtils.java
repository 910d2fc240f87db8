/*
 * Reads a zip stream entry by entry into a directory, rejecting any entry whose canonical path
 * falls outside it, making parent folders as needed, and telling the listener the running count of
 * unpacked bytes after each file.
 */
package com.raltelor.android.helper;

import com.raltelor.android.updater.OnUpdateListener;

import net.lingala.zip4j.io.inputstream.ZipInputStream;
import net.lingala.zip4j.model.LocalFileHeader;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Unpacks the update archives. Written from its caller (LegalUpdateManager): the archive, which may be
 * password protected, is read from a stream into a directory, its unpacked bytes reported to the listener.
 */
public class ZipUtils {

    public static void unzip11(InputStream in, String directory, String password, OnUpdateListener listener,
                               int contentLength) throws IOException {
        File root = new File(directory);
        int total = 0;
        try (ZipInputStream zip = new ZipInputStream(in, password == null ? null : password.toCharArray())) {
            byte[] buffer = new byte[4096];
            for (LocalFileHeader entry; (entry = zip.getNextEntry()) != null; ) {
                File file = new File(root, entry.getFileName());
                String rootPath = root.getCanonicalPath();
                String filePath = file.getCanonicalPath();
                // The separator suffix keeps a sibling such as "/data/root2" from passing as
                // inside "/data/root"; an entry that resolves to the root itself is allowed.
                if (!filePath.equals(rootPath) && !filePath.startsWith(rootPath + File.separator)) {
                    throw new IOException("Entry outside target directory: " + entry.getFileName());
                }
                if (entry.isDirectory()) {
                    file.mkdirs();
                    continue;
                }
                // Parent folders are made per file, since a file entry can come before its
                // directory entry or with none.
                file.getParentFile().mkdirs();
                try (OutputStream out = new FileOutputStream(file)) {
                    for (int read; (read = zip.read(buffer)) != -1; ) {
                        out.write(buffer, 0, read);
                        total += read;
                    }
                }
                // The total is cumulative across files, so files of 4096 and 5904 bytes report
                // 4096, then 10000; directory entries report nothing.
                if (listener != null) listener.onProgressUpdate(total);
            }
        }
    }
}
