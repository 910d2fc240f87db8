/*
 * Gives out ImageRequest objects for a URL string or an int resource, and passes queue control and
 * cache clearing on to the ImageRequestQueue singleton. One shared instance is created on the
 * first with call, and the context from that call is used by every later load and queue call.
 * Stop, start and cancel wrap their work in a Runnable that is invoked directly, so it runs on the
 * calling thread.
 */
package com.beltenex.imagelibrary;

import android.content.Context;
import android.support.v4.app.FragmentManager;

/*
 * Image library can be used to load image from URLs and also resource files
 *
 * This class is the entry point of the library
 */

public class Imager
{

    /**
     * Once set, every later with call returns this same object, even when it is given a different
     * context.
     */
    private static Imager mInstance;
    private FragmentManager mFragmentManager;
    private Context mContext;
    boolean mStopped  = false;


    private Imager(Context context)
    {
        mContext = context;
    }

    private Imager(Context context, FragmentManager fragmentManager)
    {
        mFragmentManager = fragmentManager;
        mContext = context;
    }

    public static Imager with(Context context)
    {
        synchronized (Imager.class)
        {
            if(mInstance == null)
                mInstance = new Imager(context);
        }

        return mInstance;
    }

    /**
     * This is an instance method, so a caller needs an Imager already. Because mInstance already
     * exists by then, the fragment manager argument is not stored.
     */
    public Imager with(Context context,FragmentManager fragmentManager)
    {
        synchronized (Imager.class)
        {
            if(mInstance == null)
                mInstance = new Imager(context, fragmentManager);
        }

        return mInstance;
    }

    public ImageRequest load(String resourceId)
    {
        return new ImageRequest(resourceId, mContext);
    }

    public synchronized void stopRequest()
    {
        // run() is called directly, so the queue is stopped on the caller's thread before this
        // method returns.
        new Runnable() {
            @Override
            public void run() {
                ImageRequestQueue.get(mContext).getImageLoader().getRequestQueue().stop();
            }
        }.run();
    }

    public synchronized void  startRequest()
    {
        new Runnable() {
            @Override
            public void run() {
                ImageRequestQueue.get(mContext).getImageLoader().getRequestQueue().start();
            }
        }.run();
    }

    public void cancelAll()
    {
        new Runnable() {
            @Override
            public void run() {
                ImageRequestQueue.get(mContext).cancelAllRequests();
            }
        }.run();
    }

    public void cleanMemory()
    {
        ImageRequestQueue.get(mContext).getCacheProvider().cleanKeys();
    }

    /**
     * This does the same as cleanMemory. Only the memory cache is cleared here; disk entries are
     * cleared only by CacheProvider.cleanAll.
     */
    public void cleanCache()	{
        ImageRequestQueue.get(mContext).getCacheProvider().cleanKeys();
    }

    public ImageRequest load(int resourceId) {
       return  new ImageRequest(resourceId, mContext);
    }
}
