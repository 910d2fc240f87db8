/*
 * Global registry mapping a name, or a type's simple class name when none is given, to one shared
 * instance.
 */
package com.raltelor.android.util

object DependencyInjector {

    val dependencyMap: MutableMap<String, Any> = mutableMapOf()

    inline fun <reified T : Any> resolve(name: String? = null): T {
        val provider = name ?: T::class.java.simpleName
        // as? turns a type mismatch into null, so a wrong type throws the same error as a missing
        // key.
        return dependencyMap[provider] as? T
            ?: throw IllegalStateException("No provider registered for type $provider")
    }

    inline fun <reified T : Any> register(name: String? = null, dependency: T) {
        val provider = name ?: T::class.java.simpleName
        dependencyMap[provider] = dependency
    }

    @JvmStatic
    fun startDependency(dependencyProvider: () -> Unit) {
        dependencyProvider()
    }

    @JvmStatic
    fun <T> inject(clazz: Class<T>, name: String?): Lazy<T> {
        val provider = name ?: clazz.simpleName
        // The lookup runs now, so a missing key throws at this call; only the unchecked cast waits
        // for first access.
        val dependency = dependencyMap[provider] // get dependency for the provider
            ?: throw RuntimeException("No provider registered for type $provider")
        return lazy {
            dependency as T
        }
    }
}
