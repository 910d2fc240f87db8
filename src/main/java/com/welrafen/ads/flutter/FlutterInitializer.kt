/*
 * Pre-starts Flutter engines so that ad UI can appear without waiting for Dart to boot.
 * warmupEngines must run first because it stores the application that makeEngine reads. Engines
 * are kept in a map keyed by the entry point's name.
 */
package com.welrafen.ads.flutter

import android.app.Application
import io.flutter.FlutterInjector
import io.flutter.embedding.engine.FlutterEngine
import io.flutter.embedding.engine.dart.DartExecutor
import org.koin.core.component.KoinComponent

class FlutterInitializer : KoinComponent {
    enum class EntryPoint(name: String) {
        adDebugInfoList("adDebugInfoList"),
        jsonUi("jsonUi")
    }

    companion object {
        val shared = FlutterInitializer()
    }

    private lateinit var application: Application
    private val engines: MutableMap<String, FlutterEngine> = mutableMapOf()

    fun warmupEngines(application: Application) {
        this.application = application
        // Only the jsonUi entry point is warmed. Enum .name is the constant's identifier, so the
        // map key is "jsonUi".
        engines[EntryPoint.jsonUi.name] = makeEngine(EntryPoint.jsonUi.name)
    }

    private fun makeEngine(entryPointName: String): FlutterEngine {
        val flutterEngine = FlutterEngine(application.applicationContext)
        // The initial route is set before the Dart entrypoint runs so that the Dart side can read
        // it at startup.
        flutterEngine.navigationChannel.setInitialRoute(entryPointName)
        flutterEngine.dartExecutor.executeDartEntrypoint(
            DartExecutor.DartEntrypoint(
                FlutterInjector.instance().flutterLoader().findAppBundlePath(),
                entryPointName
            )
        )
        engines[entryPointName] = flutterEngine
        return flutterEngine
    }
}
