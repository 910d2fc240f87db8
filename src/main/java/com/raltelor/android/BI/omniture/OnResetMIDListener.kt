package com.raltelor.android.BI.omniture

/**
 * Told when performance consent changes, so the Adobe marketing-cloud id can be reset.
 */
interface OnResetMIDListener {
    fun onMIDReset(isEnabled: Boolean)
}
