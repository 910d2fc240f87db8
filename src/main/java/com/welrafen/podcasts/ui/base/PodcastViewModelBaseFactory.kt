package com.welrafen.podcasts.ui.base

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider

class PodcastViewModelBaseFactory(
    private val clazz: Class<*>,
    private val constructorParams: Array<Any>? = null
) : ViewModelProvider.Factory {

    override fun <T : ViewModel> create(modelClass: Class<T>): T {
        // A null or empty constructorParams array falls back to the no-argument constructor.
        if (modelClass.isAssignableFrom(clazz)) {
            return constructorParams?.let {
                if (it.isEmpty()) {
                    modelClass.newInstance()
                } else {
                    // Each argument's runtime class is used for the lookup, so the constructor
                    // must declare exactly those classes.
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
