// Stand-in for the Flutter embedding's FlutterEngineCache.
package io.flutter.embedding.engine

class FlutterEngineCache private constructor() {
    private val engines = HashMap<String, FlutterEngine>()

    fun contains(engineId: String) = engines.containsKey(engineId)
    fun get(engineId: String): FlutterEngine? = engines[engineId]
    fun put(engineId: String, engine: FlutterEngine?) {
        if (engine == null) engines.remove(engineId) else engines[engineId] = engine
    }
    fun remove(engineId: String) { engines.remove(engineId) }
    fun clear() = engines.clear()

    companion object {
        private val instance = FlutterEngineCache()
        @JvmStatic fun getInstance() = instance
    }
}
