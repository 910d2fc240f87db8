package com.raltelor.android.util

/** Keys of the redirect that sign-in follows once the user is in. Written from its callers. */
object RedirectConstants {
    /** The intent extra holding the link (redirect payload) to open after sign-in. */
    const val REDIRECT_BUNDLE_KEY = "com.raltelor.android.REDIRECT_PAYLOAD"
}
