/*
 * Looks up a HomePrefs in DependencyInjector.dependencyMap each time it is invoked, and fails fast
 * if none is found.
 */
package com.raltelor.android.homescreen.views

import com.raltelor.android.homescreen.util.HomePrefs
import com.raltelor.android.util.DependencyInjector

class HomePrefsInjector(private val name: String? = null): (() -> HomePrefs) {
    override fun invoke(): HomePrefs {
        // A null name falls back to the key "HomePrefs".
        val key = (name ?: "HomePrefs")
        return DependencyInjector.dependencyMap[key] as? HomePrefs
            ?: error("No provider registered for type $key")
    }
}
