/*
 * Defines a one-method contract that returns a mutable java.util.ArrayList of Module entries.
 */
package com.welrafen.environment

import com.welrafen.environment.data.Module
import java.util.ArrayList

interface IEnvironmentConfig {
    fun getModules(): ArrayList<Module>
}
