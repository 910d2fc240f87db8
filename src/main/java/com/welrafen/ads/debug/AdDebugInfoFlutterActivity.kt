/*
 * Hosts a Flutter screen that shows ad debug info, plus menu toggles for two stored debug
 * settings. onCreate builds a FlutterEngine and registers AdDebugInfoApi and AdDebugParametersApi
 * handlers on its messenger. It then runs the "adDebugInfoList" Dart entrypoint and caches the
 * engine under ENGINE_ID, where the FlutterFragment looks it up. onDestroy drops that cache entry
 * and destroys the engine. The options menu reads NetworkGateSettings and CorrelatorSettings to
 * title its two items, and each tap flips the stored flag, retitles the item and shows a toast.
 */
package com.welrafen.ads.debug

import android.os.Bundle
import android.view.Menu
import android.view.MenuItem
import android.widget.Toast
import androidx.appcompat.app.AppCompatActivity
import com.welrafen.ads.R
import com.welrafen.ads.flutter.debug.AdDebugInfoFlutterManager
import com.welrafen.ads.fluttermodels.classes.hostApi.AdDebugInfoApi
import com.welrafen.ads.fluttermodels.classes.hostApi.AdDebugParametersApi
import io.flutter.FlutterInjector
import io.flutter.embedding.android.FlutterFragment
import io.flutter.embedding.engine.FlutterEngine
import io.flutter.embedding.engine.FlutterEngineCache
import io.flutter.embedding.engine.dart.DartExecutor

internal class AdDebugInfoFlutterActivity : AppCompatActivity() {

    private lateinit var flutterEngine: FlutterEngine
    private var networkGateMenuItem: MenuItem? = null
    private var correlatorMenuItem: MenuItem? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        // On recreation super.onCreate restores the FlutterFragment, which looks up ENGINE_ID in
        // the cache, so the engine must be cached before that call or the restored fragment finds
        // no engine.
        initFlutterEngine() // Make the engine part of the activity Lifecycle.
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_ad_debug_info_flutter)

        // Initialize settings
        NetworkGateSettings.initialize(this)
        // Both settings objects are set up here, before onCreateOptionsMenu reads them to build
        // titles.
        CorrelatorSettings.initialize(this)

        // Only on first creation, because after recreation the fragment manager has already
        // restored the fragment under TAG_FLUTTER_FRAGMENT.
        if (savedInstanceState == null) {
            val flutterFragment = FlutterFragment.withCachedEngine(ENGINE_ID).build<FlutterFragment>()
            supportFragmentManager
                .beginTransaction()
                .replace(R.id.ad_debug_info_container, flutterFragment, TAG_FLUTTER_FRAGMENT)
                .commit()
        }
    }

    private fun initFlutterEngine() {
        flutterEngine = FlutterEngine(this)
        val loader = FlutterInjector.instance().flutterLoader()
        val dartExecutor = flutterEngine
            .dartExecutor
        val dartEntrypoint = DartExecutor.DartEntrypoint(loader.findAppBundlePath(), "adDebugInfoList")
        // Each API gets its own AdDebugInfoFlutterManager, and both are bound to this activity.
        flutterEngine.dartExecutor.binaryMessenger.let { messenger ->
            AdDebugInfoApi.setUp(messenger, AdDebugInfoFlutterManager(this))
            AdDebugParametersApi.setUp(messenger, AdDebugInfoFlutterManager(this))
        }
        // The handlers are registered before the entrypoint starts, so Dart calls made at startup
        // already have a receiver.
        dartExecutor.executeDartEntrypoint(dartEntrypoint)
        FlutterEngineCache.getInstance().put(ENGINE_ID, flutterEngine)
    }

    override fun onDestroy() {
        // The entry is removed before the engine is destroyed, so no fragment can look up a
        // destroyed engine under this id.
        FlutterEngineCache.getInstance().remove(ENGINE_ID)
        flutterEngine.destroy()
        super.onDestroy()
    }

    override fun onCreateOptionsMenu(menu: Menu?): Boolean {
        menuInflater.inflate(R.menu.ad_debug_info_menu, menu)
        // With a null menu both items stay null, and the title updates do nothing through their
        // safe calls.
        networkGateMenuItem = menu?.findItem(R.id.menu_toggle_network_gate)
        correlatorMenuItem = menu?.findItem(R.id.menu_toggle_correlator)
        updateNetworkGateMenuTitle()
        updateCorrelatorMenuTitle()
        return super.onCreateOptionsMenu(menu)
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        return when (item.itemId) {
            R.id.menu_toggle_network_gate -> {
                toggleNetworkGate()
                true
            }
            R.id.menu_toggle_correlator -> {
                toggleCorrelator()
                true
            }
            else -> super.onOptionsItemSelected(item)
        }
    }

    private fun toggleNetworkGate() {
        // The toast follows the old state: false here means the gate has just been enabled, so the
        // enabled message is shown.
        val currentState = NetworkGateSettings.isNetworkGateEnabled()
        NetworkGateSettings.setNetworkGateEnabled(!currentState)

        updateNetworkGateMenuTitle()

        val message = if (!currentState) {
            getString(R.string.network_gate_enabled_toast)
        } else {
            getString(R.string.network_gate_disabled_toast)
        }
        Toast.makeText(this, message, Toast.LENGTH_SHORT).show()
    }

    private fun updateNetworkGateMenuTitle() {
        val isEnabled = NetworkGateSettings.isNetworkGateEnabled()
        // The title names the action a tap will take, so an enabled gate shows the disable label.
        networkGateMenuItem?.title = if (isEnabled) {
            getString(R.string.menu_disable_network_gate)
        } else {
            getString(R.string.menu_enable_network_gate)
        }
    }

    private fun toggleCorrelator() {
        // As with the network gate, the flag is flipped and the toast is chosen from the old
        // value.
        val currentState = CorrelatorSettings.isSameCorrelatorEnabled()
        CorrelatorSettings.setSameCorrelatorEnabled(!currentState)

        updateCorrelatorMenuTitle()

        val message = if (!currentState) {
            getString(R.string.correlator_enabled_toast)
        } else {
            getString(R.string.correlator_disabled_toast)
        }
        Toast.makeText(this, message, Toast.LENGTH_SHORT).show()
    }

    private fun updateCorrelatorMenuTitle() {
        val isEnabled = CorrelatorSettings.isSameCorrelatorEnabled()
        correlatorMenuItem?.title = if (isEnabled) {
            getString(R.string.menu_disable_same_correlator)
        } else {
            getString(R.string.menu_enable_same_correlator)
        }
    }

    companion object {
        /**
         * Each onCreate caches a new engine under this same id, replacing any earlier entry.
         */
        private const val ENGINE_ID = "ad_debug_info_engine"
        private const val TAG_FLUTTER_FRAGMENT = "flutter_fragment"
    }
}
