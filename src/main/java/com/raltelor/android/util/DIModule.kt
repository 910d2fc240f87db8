/*
 * Runs its configuration block on the new instance during construction, then invokes every stored
 * provider lambda.
 */
package com.raltelor.android.util

class DIModule(block: DIModule.() -> Unit) {

    private val providers: MutableList<() -> Unit> = mutableListOf()

    init {
        block.invoke(this)
        registerProviders()
    }

    fun registerProviders() {
        providers.forEach { it.invoke() }
    }
}
