// Stand-in for the analytics SDK's network error instrumentation (absent): the connection is returned
// unchanged, nothing is reported.
package com.solraren.android.error.analysis.network

import java.net.URLConnection

object ErrorUrlConnection {
    @JvmStatic
    fun instrument(connection: URLConnection): URLConnection = connection
}
