// Stand-in for the Flutter embedding's FlutterFragment: shows an empty FlutterView for its engine.
package io.flutter.embedding.android

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import io.flutter.embedding.engine.FlutterEngine
import io.flutter.embedding.engine.FlutterEngineCache

open class FlutterFragment : Fragment() {
    var flutterEngine: FlutterEngine? = null
        private set

    open fun getDartEntrypointFunctionName(): String = arguments?.getString(ARG_DART_ENTRYPOINT) ?: "main"

    open fun getCachedEngineId(): String? = arguments?.getString(ARG_CACHED_ENGINE_ID)

    open fun configureFlutterEngine(flutterEngine: FlutterEngine) {}

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Unlike Flutter, which throws when the cached engine id is not in the cache, this makes a
        // new engine instead, and no Dart entrypoint is ever executed.
        val engine = getCachedEngineId()?.let { FlutterEngineCache.getInstance().get(it) }
            ?: FlutterEngine(requireContext()).also { configureFlutterEngine(it) }
        flutterEngine = engine
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        FlutterView(requireContext()).also { view -> flutterEngine?.let { view.attachToFlutterEngine(it) } }

    class CachedEngineFragmentBuilder(private val engineId: String) {
        fun <T : FlutterFragment> build(): T {
            @Suppress("UNCHECKED_CAST")
            return FlutterFragment().apply {
                arguments = Bundle().apply { putString(ARG_CACHED_ENGINE_ID, engineId) }
            } as T
        }
    }

    companion object {
        private const val ARG_CACHED_ENGINE_ID = "cached_engine_id"
        private const val ARG_DART_ENTRYPOINT = "dart_entrypoint"

        @JvmStatic fun withCachedEngine(engineId: String) = CachedEngineFragmentBuilder(engineId)
    }
}
