// Stand-in for the Flutter embedding's FlutterView: an empty FrameLayout attached to an engine.
package io.flutter.embedding.android

import android.content.Context
import android.widget.FrameLayout
import io.flutter.embedding.engine.FlutterEngine

class FlutterView(context: Context, val flutterTextureView: FlutterTextureView) : FrameLayout(context) {
    var attachedFlutterEngine: FlutterEngine? = null
        private set

    constructor(context: Context) : this(context, FlutterTextureView(context))

    fun attachToFlutterEngine(flutterEngine: FlutterEngine) {
        attachedFlutterEngine = flutterEngine
    }

    fun detachFromFlutterEngine() {
        attachedFlutterEngine = null
    }
}
