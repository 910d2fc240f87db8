/*
 * Top-level helpers over DependencyInjector's map: provide builds and stores an instance at once,
 * while inject only resolves it on first access of the returned Lazy.
 */
@file:JvmName("DependencyInjectorKt")

package com.raltelor.android.util

import android.app.Application
import android.content.Context
import android.util.Log

fun <T : DIModule> modules(vararg modules: T) {
    modules.forEach {
        it.registerProviders()
    }
}

inline fun <reified T : Any> inject(name: String? = null): Lazy<T> {
    return lazy {
        DependencyInjector.resolve(name)
    }
}

inline fun <reified T : Any> provide(name: String? = null, provider: () -> T): T {
    val dependency = provider.invoke()
    // The default key is the simple class name, so two types sharing a simple name overwrite each
    // other.
    val mapKey = name ?: T::class.java.simpleName
    DependencyInjector.dependencyMap[mapKey] = dependency
    return dependency
}

fun androidContext(androidContext: Context) {
    Log.i("Dependency Injector", "[init] declare Android Context")
    // An Application is stored under both the Application and Context keys; any other Context only
    // under Context.
    if (androidContext is Application) {
        DependencyInjector.dependencyMap[Application::class.java.simpleName] = androidContext
        DependencyInjector.dependencyMap[Context::class.java.simpleName] = androidContext
    } else DependencyInjector.dependencyMap[Context::class.java.simpleName] = androidContext
}
