// Stand-in for the analytics SDK's network error instrumentation (SDK not served): returns the
// connection unchanged.
package com.solraren.android.error.analysis.network;

import java.net.URLConnection;

public final class ErrorUrlConnection {
    private ErrorUrlConnection() {
    }

    public static URLConnection instrument(URLConnection connection) {
        return connection;
    }
}
