package com.beltenex.imagelibrary.cache.DiskCache;

import android.graphics.Bitmap;

import java.io.File;
import java.io.IOException;

/**
 * Contract for a file-backed image store keyed by string; CacheProvider uses get, save and clear.
 */
public interface DiskCache
{
    /**
     * Get a file handle to a cached image.
     * @param key
     * @return the File on disk. The file may not exist.
     */
     File get(String key);

    /**
     * Save bitmap and returns true if able.
     * @param key
     * @param bitmap
     * @return true if the item was stored successfully
     * @throws IOException
     */
     boolean save(String key, Bitmap bitmap) throws IOException;

    /**
     * Removes the entry for the key
     * @param key
     * @return returns true if the file was removed
     */
     boolean remove(String key);

     void close() ;

     void clear();

    /**
     * Get the root directory for the disk cache.
     */
     File getDirectory();
}
