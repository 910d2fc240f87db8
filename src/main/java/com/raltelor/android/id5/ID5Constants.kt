package com.raltelor.android.id5

/**
 * ID5 constants
 */
object ID5Constants {

    // Settings keys
    const val SETTINGS_ID5_SIGNATURE = "id5_signature"
}
