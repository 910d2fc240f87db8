// Stand-in for the Flutter embedding's FlutterInjector.
package io.flutter

import io.flutter.embedding.engine.loader.FlutterLoader

/**
 * Unlike Flutter's injector, this one has no setInstance, reset or Builder to replace it.
 */
class FlutterInjector private constructor() {
    private val loader = FlutterLoader()

    fun flutterLoader(): FlutterLoader = loader

    companion object {
        private val instance = FlutterInjector()
        @JvmStatic fun instance() = instance
    }
}
