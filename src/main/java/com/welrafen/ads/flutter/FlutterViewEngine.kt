package com.welrafen.ads.flutter

import androidx.activity.ComponentActivity
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner
import io.flutter.embedding.android.FlutterView
import io.flutter.embedding.engine.FlutterEngine

/**
 * Joins one [FlutterEngine] to one [FlutterView] and to the activity that shows it: the view is
 * attached while both are present and detached when the activity is destroyed.
 */
class FlutterViewEngine(val engine: FlutterEngine) : DefaultLifecycleObserver {
    private var flutterView: FlutterView? = null
    private var activity: ComponentActivity? = null

    fun attachFlutterView(view: FlutterView) {
        flutterView = view
        hookActivityAndView()
    }

    fun attachToActivity(activity: ComponentActivity) {
        this.activity = activity
        activity.lifecycle.addObserver(this)
        hookActivityAndView()
    }

    fun detachActivity() {
        activity?.lifecycle?.removeObserver(this)
        activity = null
        flutterView?.detachFromFlutterEngine()
    }

    private fun hookActivityAndView() {
        if (activity != null) flutterView?.attachToFlutterEngine(engine)
    }

    override fun onDestroy(owner: LifecycleOwner) {
        detachActivity()
    }
}
