/*
 * A callback that passes on the Module a row reports as changed.
 */
package com.welrafen.environment.interfaces

import com.welrafen.environment.data.Module

interface OnModuleListener {
    fun onChanged(module: Module)
}
