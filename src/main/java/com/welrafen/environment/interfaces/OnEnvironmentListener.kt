/*
 * A callback that passes on an Environment that is reported as changed.
 */
package com.welrafen.environment.interfaces

import com.welrafen.environment.data.Environment

interface OnEnvironmentListener {
    fun onChanged(environment: Environment)
}
