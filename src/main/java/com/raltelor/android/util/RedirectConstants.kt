package com.raltelor.android.util

/**
 * Keys of a redirect handed from a deep link through sign-in to [RedirectHandler].
 */
object RedirectConstants {
    /** Intent extra holding the redirect payload (the link to open after sign-in). */
    const val REDIRECT_BUNDLE_KEY = "com.raltelor.android.REDIRECT_BUNDLE"
}
