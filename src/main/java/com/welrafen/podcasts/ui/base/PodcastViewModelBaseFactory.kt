/*
 * Builds ViewModels by reflection for a ViewModelProvider, passing the stored constructor
 * arguments. Requests for classes unrelated to clazz are rejected.
 */
package com.welrafen.podcasts.ui.base

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider

open class PodcastViewModelBaseFactory(
    private val clazz: Class<*>,
    private vararg val arguments: Any
) : ViewModelProvider.Factory {

    override fun <T : ViewModel> create(modelClass: Class<T>): T {
        // Only accepted when the requested class is clazz itself or a supertype of it. Anything
        // else falls to the exception below.
        if (modelClass.isAssignableFrom(clazz)) {
            return arguments.let {
                if (it.isEmpty()) {
                    modelClass.newInstance()
                } else {
                    // getConstructor matches parameter types exactly, so the ViewModel must
                    // declare the arguments' runtime classes. For example, an Int argument arrives
                    // as java.lang.Integer, not int.
                    val constructorParamsTypes = it.map { it.javaClass }.toTypedArray()
                    modelClass
                        .getConstructor(*constructorParamsTypes)
                        .newInstance(*it)
                }
            } ?: modelClass.newInstance()
        } else {
            throw IllegalArgumentException("Unknown ViewModel class")
        }
    }
}
