// Stand-in for the Flutter embedding's FlutterLoader: no compiled Dart bundle ships with this build.
package io.flutter.embedding.engine.loader

import android.content.Context

class FlutterLoader {
    var initialized = false
        private set

    fun startInitialization(applicationContext: Context) { initialized = true }
    fun ensureInitializationComplete(applicationContext: Context, args: Array<String>?) { initialized = true }
    fun findAppBundlePath(): String = "flutter_assets"
}
