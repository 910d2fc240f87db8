/*
 * Runs the Dart entrypoint named by getDartEntrypointFunctionName rather than the default one,
 * inside a fragment. Before Dart starts, it registers the AdDebugInfoApi host API on the engine's
 * messenger, handled by an AdDebugInfoFlutterManager tied to the hosting activity.
 */
package com.welrafen.ads.debug

import com.welrafen.ads.flutter.debug.AdDebugInfoFlutterManager
import com.welrafen.ads.fluttermodels.classes.hostApi.AdDebugInfoApi
import io.flutter.FlutterInjector
import io.flutter.embedding.android.FlutterFragment
import io.flutter.embedding.engine.FlutterEngine
import io.flutter.embedding.engine.dart.DartExecutor

class AdDebugInfoFragment : FlutterFragment() {

    override fun getDartEntrypointFunctionName(): String {
        return "adDebugInfoList"
    }

    override fun configureFlutterEngine(flutterEngine: FlutterEngine) {
        super.configureFlutterEngine(flutterEngine)

        val loader = FlutterInjector.instance().flutterLoader()
        val executor = flutterEngine.dartExecutor

        val appBundlePath = loader.findAppBundlePath()
        val entrypoint = DartExecutor.DartEntrypoint(appBundlePath, getDartEntrypointFunctionName())

        val messenger = flutterEngine.dartExecutor.binaryMessenger
        // requireActivity throws if the fragment is not attached to an activity.
        val activity = requireActivity()

        // The handler is registered before executeDartEntrypoint, so it already exists when the
        // Dart code begins sending messages on this messenger.
        AdDebugInfoApi.setUp(messenger, AdDebugInfoFlutterManager(activity))
        executor.executeDartEntrypoint(entrypoint)
    }
}
