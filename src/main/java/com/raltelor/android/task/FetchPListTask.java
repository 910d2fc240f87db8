package com.raltelor.android.task;

/**
 * Fetches a plist from a URL: {@link GetURLContentsTask} under the name and constructor its caller
 * (the demo chooser) uses. Written from its caller.
 */
public class FetchPListTask extends GetURLContentsTask {

    public interface FetchPListListener extends GetURLContentsListener {
    }

    public FetchPListTask(FetchPListListener listener) {
        setGetURLContentsListener(listener);
    }
}
