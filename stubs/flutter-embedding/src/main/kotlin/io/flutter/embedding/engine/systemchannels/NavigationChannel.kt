// Stand-in for the Flutter embedding's NavigationChannel.
package io.flutter.embedding.engine.systemchannels

class NavigationChannel {
    var initialRoute: String? = null
        private set

    fun setInitialRoute(initialRoute: String) {
        this.initialRoute = initialRoute
    }
}
