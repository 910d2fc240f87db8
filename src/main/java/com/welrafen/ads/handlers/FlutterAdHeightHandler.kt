package com.welrafen.ads.handlers

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.launch

/**
 * Singleton for handling the height of ads in Flutter, if this is a Flutter project.
 */
class FlutterAdHeightHandler {
    val flutterAdHeight = MutableStateFlow(0)

    fun setFlutterAdHeight(flutterAdHeight: Int) {
        // The write is posted to the main thread, so the new value appears after this call
        // returns, not during it.
        CoroutineScope(Dispatchers.Main).launch {
            this@FlutterAdHeightHandler.flutterAdHeight.value = flutterAdHeight
        }
    }

    companion object {
        val instance by lazy { FlutterAdHeightHandler() }
    }
}
