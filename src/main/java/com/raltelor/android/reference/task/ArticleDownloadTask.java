/*
 * Downloads one article over HTTP on a background thread and saves it as an XML file under the
 * main content directory, then reports to the listener on the main thread. The first execute
 * parameter is the URL and the second is the file name without extension; the stored cookie string
 * is sent with the request. Any failure ends in a null result, which onPostExecute turns into the
 * unsuccessful callback.
 */
package com.raltelor.android.reference.task;

import android.content.Context;
import android.os.AsyncTask;

import com.solraren.android.error.analysis.network.ErrorUrlConnection;
import com.google.firebase.perf.network.FirebasePerfUrlConnection;
import com.raltelor.android.Constants;
import com.raltelor.android.Settings;
import com.raltelor.android.helper.FileHelper;
import com.raltelor.android.reference.interfaces.ArticleDownloadListener;
import com.raltelor.android.util.Util;

import java.io.File;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.SocketException;
import java.net.SocketTimeoutException;
import java.net.URL;
import java.net.UnknownHostException;

/**
 * Async task to download clinical reference article XML in the background and store it locally
 */

public class ArticleDownloadTask extends AsyncTask<String, String, String> {
    private ArticleDownloadListener mListener;
    private Context mContext;

    public ArticleDownloadTask(Context context, ArticleDownloadListener listener) {
        mContext = context;
        mListener = listener;
    }

    @Override
    protected String doInBackground(String... params) {
        try {
            URL artUrl = new URL(params[0]);     // Construct the URL from the given string
            // The connection is wrapped by two instrumenting layers before use; the cast assumes
            // the URL yields an HTTP connection.
            HttpURLConnection newarticle = (HttpURLConnection) FirebasePerfUrlConnection.instrument(ErrorUrlConnection.instrument(artUrl.openConnection()));
            newarticle.setReadTimeout(Util.TIMEOUT);
            newarticle.setRequestProperty("Cookie", Settings.singleton(mContext).getSetting("pref_cookie_string", ""));
            String dir = Constants.DIRECTORY_MAIN_CR;
            File directory = new File(dir);
            // Creates the directory when it cannot be written to, before the file is saved into
            // it.
            if (!directory.canWrite()) {
                directory.mkdir();
            }
            String filename = params[1] + ".xml";
            InputStream inputStream = newarticle.getInputStream();
            try {
                FileHelper.saveToFile(inputStream, directory, filename);
            } finally {
                // The nested finally blocks make disconnect run even if closing the stream throws.
                try {
                    inputStream.close();
                } finally {
                    newarticle.disconnect();
                }
            }
            // The path is the directory constant and the file name joined as is; for example, a
            // params[1] of "abc" gives the constant followed by "abc.xml".
            return dir + filename;
        } catch (MalformedURLException e) {
            e.printStackTrace();
        } catch (SocketException e) {
            e.printStackTrace();
        } catch (SocketTimeoutException e) {
            e.printStackTrace();
        } catch (UnknownHostException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    @Override
    protected void onPostExecute(String file) {
        if (file != null) {
            mListener.articleDownloadComplete(file);
        } else {
            mListener.articlDownloadUnsuccessful();
        }
    }
}
