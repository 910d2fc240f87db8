/*
 * Creates ToolTipViewModelManager instances for a ViewModelProvider, passing on the optional
 * ToolTipConfig given at construction; any other requested class is rejected with
 * IllegalArgumentException.
 */
package com.raltelor.android.util.tooltip

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider

class ToolTipManagerFactory(private val toolTipConfig: ToolTipConfig? = null) :
    ViewModelProvider.Factory {
    @Suppress("UNCHECKED_CAST")
    override fun <T : ViewModel> create(modelClass: Class<T>): T {
        if (modelClass.isAssignableFrom(ToolTipViewModelManager::class.java)) {
            return ToolTipViewModelManager(toolTipConfig) as T
        }
        throw IllegalArgumentException("Please provide ToolTipViewModelManager class")
    }
}
