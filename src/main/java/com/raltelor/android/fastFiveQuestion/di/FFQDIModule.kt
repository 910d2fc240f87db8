/*
 * Registers three preference objects in the shared DependencyInjector map under fixed string keys,
 * each built from the Context already stored under Context's simple class name. A Context must
 * therefore be in the map before this block runs, or the first lookup throws.
 */
package com.raltelor.android.fastFiveQuestion.di

import android.content.Context
import com.raltelor.android.fastFiveQuestion.FFQPrefs
import com.raltelor.android.homescreen.util.HomePrefs
import com.raltelor.android.util.DIModule
import com.raltelor.android.util.DependencyInjector
import com.raltelor.android.whatsNew.WhatsNewPrefs

@Deprecated("This module will be migrated to the EED SDK in a future release. Use the new module provided by the EED SDK for network operations.")
val ffqNetworkModule = DIModule {
    // Register WhatsNewPrefs, built from the registered Context
    DependencyInjector.dependencyMap["WhatsNewPrefs"] = run {
        val simpleName = Context::class.java.simpleName
        // The safe cast turns both a missing entry and a non-Context value into null, so either
        // case ends in an IllegalStateException from error.
        val context = DependencyInjector.dependencyMap[simpleName] as? Context
            ?: error("No provider registered for type $simpleName")
        WhatsNewPrefs(context)
    }
    
    // Register HomePrefs for home screen preferences
    DependencyInjector.dependencyMap["HomePrefs"] = run {
        val simpleName = Context::class.java.simpleName
        val context = DependencyInjector.dependencyMap[simpleName] as? Context
            ?: error("No provider registered for type $simpleName")
        HomePrefs(context)
    }

    DependencyInjector.dependencyMap["FFQPrefs"] = run {
        val simpleName = Context::class.java.simpleName
        val context = DependencyInjector.dependencyMap[simpleName] as? Context
            ?: error("No provider registered for type $simpleName")
        FFQPrefs(context)
    }
}
