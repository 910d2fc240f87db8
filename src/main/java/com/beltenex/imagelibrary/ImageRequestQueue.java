package com.beltenex.imagelibrary;

import android.content.Context;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.ImageLoader;
import com.android.volley.toolbox.Volley;
import com.beltenex.imagelibrary.cache.CacheProvider;

/**
 * Volley adaptation for managing image requests and cache.
 * <p/>
 * This is a singleton class. It holds the request queue and the cache configuration,
 * and gives an ImageLoader which can be used to load images.
 */
public class ImageRequestQueue {

    RequestQueue mRequestQueue;
    ImageLoader mImageLoader;
    final Context mContext;
    static ImageRequestQueue mInstance;
    CacheProvider mCacheProvider;

    public CacheProvider getCacheProvider() {
        return mCacheProvider;
    }

    private  ImageRequestQueue(Context context){
        mContext = context;
        init(context);
    }

    /**
     * The first caller's context is kept; later calls return the same instance and ignore their
     * context argument.
     */
    public static synchronized ImageRequestQueue get(Context context){
        if(mInstance == null){
            synchronized (ImageRequestQueue.class){
                mInstance = new ImageRequestQueue(context);
            }
        }
        return  mInstance;
    }



    /**
     * Creates the request queue, the cache provider built from the default config,
     * and the image loader.
     *
     * @param context Context used to build the default config.
     */
    private void init(Context context) {
        if (mRequestQueue == null) {
            // Uses mContext, so the constructor must assign it before calling init.
            mRequestQueue = Volley.newRequestQueue(mContext);
            ImageConfig config = new ImageConfig();

            config.createDefaultConfig(context);

            // The loader is built on this same provider, so getCacheProvider() exposes the cache
            // the loader reads and fills.
            mCacheProvider = new CacheProvider(config.getMemoryCache(), config.getDiskCache());
            mImageLoader = new ImageLoader(mRequestQueue, mCacheProvider);
        }


    }

    public void cancelAllRequests() {
       
        // The filter accepts every request, so all queued and in-flight requests are cancelled
        // regardless of tag.
        mRequestQueue.cancelAll(new RequestQueue.RequestFilter() {
            @Override
            public boolean apply(Request<?> request) {
                return true;
            }
        });
    }

    public ImageLoader getImageLoader() {
        return this.mImageLoader;
    }

    public void setImageLoader(ImageLoader imageLoader) {
        this.mImageLoader = imageLoader;
    }

    /**
     * The loader created in init keeps the queue it was given; replacing the field only affects
     * cancelAllRequests.
     */
    public void setRequestQueue(RequestQueue queue) {
        this.mRequestQueue = queue;
    }

}
