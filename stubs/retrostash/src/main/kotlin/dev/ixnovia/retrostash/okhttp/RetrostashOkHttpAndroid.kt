// Stand-in for the retrostash OkHttp module's Android entry point (not served by the registry):
// one in-memory engine per application context.
package dev.ixnovia.retrostash.okhttp

import android.content.Context
import dev.ixnovia.retrostash.core.RetrostashEngine

object RetrostashOkHttpAndroid {

    private val engines = HashMap<String, RetrostashEngine>()

    fun create(context: Context, config: RetrostashOkHttpConfig): RetrostashOkHttpBridge =
        RetrostashOkHttpBridge(engineFor(context), config)

    /** Drops everything cached for this application. */
    fun clear(context: Context) {
        engineFor(context).clearAll()
    }

    @Synchronized
    private fun engineFor(context: Context): RetrostashEngine =
        engines.getOrPut(context.applicationContext.packageName) { RetrostashEngine() }
}
