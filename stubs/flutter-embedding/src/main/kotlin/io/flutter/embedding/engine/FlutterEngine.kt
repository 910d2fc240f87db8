// Stand-in for the Flutter embedding's FlutterEngine: holds its executor and channels, renders nothing.
package io.flutter.embedding.engine

import android.content.Context
import io.flutter.embedding.engine.dart.DartExecutor
import io.flutter.embedding.engine.systemchannels.NavigationChannel

class FlutterEngine(val context: Context) {
    val dartExecutor = DartExecutor()
    val navigationChannel = NavigationChannel()
    var isDestroyed = false
        private set

    fun destroy() {
        isDestroyed = true
    }
}
