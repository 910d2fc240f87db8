/*
 * Parses article XML on a background thread through ClinicalReferenceContentManager and delivers
 * either the parsed content or a localized error message to the callback on the main thread. A
 * ContentParsingException is kept in a field so onPostExecute can see it, while any other
 * throwable is swallowed and simply yields null.
 */
package com.raltelor.android.reference.task;

import android.content.Context;
import android.os.AsyncTask;

import com.raltelor.android.R;
import com.raltelor.android.reference.ClinicalReferenceContentManager;
import com.raltelor.android.reference.exception.ContentParsingException;
import com.raltelor.android.reference.interfaces.ContentLoaderCallback;
import com.raltelor.android.reference.model.ClinicalReferenceContent;

/**
 * Async task to parse article XML in the background and report the content or a load failure to the callback
 */

public class ParseClinicalReferenceArticleXMLTask extends AsyncTask<String, String, ClinicalReferenceContent> {
    private ContentLoaderCallback mCallback;
    private Context mContext;
    private Exception e;

    public ParseClinicalReferenceArticleXMLTask(Context context, ContentLoaderCallback callback) {
        mContext = context;
        mCallback = callback;
    }

    @Override
    protected ClinicalReferenceContent doInBackground(String... params) {
        ClinicalReferenceContent content;
        try {
            // With no parameters or a null first parameter, nothing is parsed and the result is
            // null, which leads to the error path.
            if (params != null && params.length > 0 && params[0] != null) {
                content = new ClinicalReferenceContentManager(mContext).parseXMLContent(params[0]);
                return content;
            }
        } catch (ContentParsingException e) {
            this.e = e;
            return null;
        } catch (Throwable t) {
        }
        return null;
    }

    @Override
    protected void onPostExecute(ClinicalReferenceContent content) {
        // Nothing is reported once the task is cancelled or when no callback was given. On error,
        // the same content-unavailable string is sent whether or not an exception was recorded,
        // and only if a context exists.
        if (!isCancelled() && mCallback != null) {
            if (content != null) {
                mCallback.handleContentloaded(content);
            } else {
                if (e != null && mContext != null) {
                    mCallback.handleContentLoadingError(mContext.getResources().getString(R.string.alert_dialog_content_unavailable_message));
                } else if (mContext != null) {
                    mCallback.handleContentLoadingError(mContext.getResources().getString(R.string.alert_dialog_content_unavailable_message));
                }
            }
        }
    }

}
