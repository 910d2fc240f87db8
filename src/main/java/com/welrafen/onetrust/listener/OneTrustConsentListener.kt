package com.welrafen.onetrust.listener

/** Told by [com.welrafen.onetrust.receiver.OneTrustBroadcastReceiver] when a category's consent changes. */
interface OneTrustConsentListener {
    fun onConsentChange(enable: Boolean, categoryId: String)
}
