// Stand-in for the old Facebook API's request runner (see Facebook.java): Graph requests answer "not signed in";
// logging out of no session completes at once.
package com.raltelor.android.facebook;

import android.content.Context;
import android.os.Bundle;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.net.MalformedURLException;

public class AsyncFacebookRunner {

    public interface RequestListener {
        void onComplete(String response, Object state);

        void onIOException(IOException e, Object state);

        void onFileNotFoundException(FileNotFoundException e, Object state);

        void onMalformedURLException(MalformedURLException e, Object state);

        void onFacebookError(FacebookError e, Object state);
    }

    public AsyncFacebookRunner(Facebook facebook) {
    }

    public void request(String graphPath, RequestListener listener) {
        request(graphPath, new Bundle(), "GET", listener, null);
    }

    public void request(String graphPath, Bundle parameters, String httpMethod, RequestListener listener, Object state) {
        listener.onFacebookError(new FacebookError(Facebook.NOT_SIGNED_IN), state);
    }

    public void logout(Context context, RequestListener listener) {
        listener.onComplete("true", null);
    }
}
