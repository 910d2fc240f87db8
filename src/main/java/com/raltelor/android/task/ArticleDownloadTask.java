package com.raltelor.android.task;

import android.content.Context;
import android.os.AsyncTask;
import android.webkit.WebView;

import com.raltelor.android.activity.login.LoginActivity;
import com.raltelor.android.cache.Cache;
import com.raltelor.android.cache.CacheManager;
import com.raltelor.android.util.Util;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Asynchronous task that downloads an article from the server, attaches an appropriate source tag onto the url,
 * then returns the article html through an interface callback.
 * 
 * Also takes care of caching.
 */
public class ArticleDownloadTask extends AsyncTask<String, String, String> {

    private Context mContext;

    ArticleDownloadListener mListener;

    WebView mWebView;

    boolean mShouldCache;

    public interface ArticleDownloadListener {
        /**
         * Called after the download finishes.
         * 
         * @param articleHtml -
         *            the downloaded article html, or null if the download failed
         */
        void onArticleDownloaded(String articleHtml);
    }

    public ArticleDownloadTask(Context context, ArticleDownloadListener listener, WebView webView, boolean shouldCache) {
        mContext = context;
        mListener = listener;
        mWebView = webView;
        mShouldCache = shouldCache;
    }

    @Override
    protected String doInBackground(String... params) {
        String description = null;
        HttpURLConnection http = null;
        InputStream myInput = null;
        try {
            // params[0] is the article url (without the source tag attached)
            // params[1], if present, is sent as the ref parameter
            String url = params[0] + Util.attachSrcTagToUrl(params[0]);
            // The ref value is appended after '&' without encoding.
            if (params.length > 1) {
                url += "&ref=" + params[1];
            }
            if (url.startsWith("http://")) {
                url = "https://" + url.substring("http://".length());
            } else if (!url.startsWith("https://")) {
                url = "https://" + url;
            }
            http = (HttpURLConnection) new URL(url).openConnection();
            http.setReadTimeout(60 * 1000);
            http.setRequestProperty("Cookie", LoginActivity.getCookieString(mContext));

            myInput = http.getInputStream();

            // Fetches the response
            ByteArrayOutputStream myOutput = new ByteArrayOutputStream();
            byte[] buffer = new byte[1024];
            int length;
            // read returns -1 at end of stream. It returns 0 only for an empty buffer, so the loop
            // ends at end of stream.
            while ((length = myInput.read(buffer)) > 0) {
                myOutput.write(buffer, 0, length);
            }
            // Decodes with the platform default charset.
            description = myOutput.toString();

            // cache the article
            if (mShouldCache) {
                Cache c = new Cache();
                c.setUrl(url);
                c.setType(Cache.NEWS);
                c.setContent(description);
                CacheManager cm = new CacheManager(mContext);
                cm.addCache(c);
            }

            // close their streams
            myOutput.flush();
            myOutput.close();
            myInput.close();

        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (myInput != null) {
                try {
                    myInput.close();
                } catch (IOException ignored) {
                }
            }
            if (http != null) {
                http.disconnect();
            }
        }
        return description;
    }

    @Override
    protected void onPostExecute(String result) {

        // Runs on the UI thread. With no listener the result is discarded.
        if (mListener != null) {
            mListener.onArticleDownloaded(result);
        }
    }
}
