/*
 * A two-level bitmap cache handed to Volley's ImageLoader, with the memory cache looked up first
 * and the disk cache behind it. Lookups try memory, then open and decode the disk file for the
 * key. Puts store the bitmap in memory and then save it to disk on the calling thread. The memory
 * cache may be null, and each use checks for that.
 */
package com.beltenex.imagelibrary.cache;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.Log;

import com.android.volley.toolbox.ImageLoader;
import com.beltenex.imagelibrary.Trace;
import com.beltenex.imagelibrary.cache.DiskCache.DiskCache;
import com.beltenex.imagelibrary.cache.MemoryCache.IMemoryCache;

import java.io.File;
import java.io.FileInputStream;

public class CacheProvider implements ImageLoader.ImageCache
{

    static String TAG = "CacheProvider";
    final IMemoryCache mMemoryCache;
    final DiskCache mDiskCache;

    public CacheProvider(IMemoryCache memoryCache, DiskCache diskCache)
    {
        mMemoryCache = memoryCache;
        mDiskCache = diskCache;
    }

    @Override
    public Bitmap getBitmap(String key)
    {
        // A memory hit returns at once. A bitmap decoded from disk is returned but is not copied
        // back into the memory cache here.
        Bitmap retrievedBitmap = getBitmapFromMemCache(key);

        if(retrievedBitmap == null)
        {
            File bitmapFile = getDiskBitmap(key);
            // DiskCache.get may return a File that does not exist. Opening it then throws
            // FileNotFoundException, which the generic catch logs, so the result stays null and is
            // treated as a miss.
            if(bitmapFile != null)
            {
                Trace.v("TAG", "Found in disk cache");
                FileInputStream stream = null;
                try {
                    BitmapFactory.Options options = new BitmapFactory.Options();

                    stream = new FileInputStream(bitmapFile);
                    retrievedBitmap = BitmapFactory.decodeStream(stream,null,options);
                }
                catch(OutOfMemoryError e)
                {
                    Trace.e("TAG","error getting bitmap disk cache oom");
                    // Clearing the memory cache frees the bitmaps it holds. The result stays null,
                    // so the caller sees a miss rather than a crash.
                    mMemoryCache.clear();

                }
                catch(Exception e)
                {
                    Trace.e("TAG", "error getting bitmap disk cache");
                }
                finally
                {
                    if(stream != null)
                    {
                        try { stream.close(); } catch(Exception ignored) { }
                    }
                }
            }
        }

        return  retrievedBitmap;
    }

    @Override
    public void putBitmapToMemcache(String key, Bitmap bitmap)
    {
        if(mMemoryCache != null)
            mMemoryCache.put(key, bitmap);
    }

    @Override
    public File getDiskBitmap(String key)
    {
        return mDiskCache.get(key);
    }

    @Override
    public Bitmap getBitmapFromMemCache(String key)
    {
        if(mMemoryCache != null)
        {
            return mMemoryCache.get(key);
        }
        return null;
    }


    @Override
    public void putBitmap(final String data, final Bitmap bitmap)
    {
        // A null key or bitmap is ignored, so neither cache ever gets a null entry.
        if(data == null || bitmap == null)
            return;

        if(mMemoryCache != null)
        {
            mMemoryCache.put(data, bitmap);
        }

        if(mDiskCache != null)
        {
            // run() is invoked directly, so the disk write blocks the caller. Exceptions are
            // logged and swallowed, so the memory entry already stored stays in place.
            new Runnable() {
                @Override
                public void run()
                {
                    try
                    {
                        mDiskCache.save(data, bitmap);
                    }
                    catch (Exception e) {
                        com.beltenex.logging.Trace.e(TAG,"Error saving in disk cache"+ e.getMessage());
                    }
                }
            }.run();
        }
    }

    @Override
    public void cleanKeys()
    {
        Log.v("Test","Cleaning memory");

        // Only the memory cache is emptied; files on disk remain and can still be found by
        // getBitmap.
        if(mMemoryCache != null)
        {
            mMemoryCache.clear();
        }
    }

    /**
     * Empties both levels, so afterwards getBitmap misses until images are put again.
     */
    public void cleanAll()
    {
        Log.v("Test","Cleaning memory");

        if(mMemoryCache != null)
        {
            mMemoryCache.clear();
        }

        if(mDiskCache != null)
        {
            mDiskCache.clear();
        }
    }
}
