/*
 * Gives the native ad library the session's extra object string, read on each call, and this may
 * be null.
 */
package com.raltelor.android.ads

import com.welrafen.ads.nativecustomformat.NativeAdAppSupport
import wbmd.mobile.sso.shared.api.session.SessionKey
import wbmd.mobile.sso.shared.api.session.SessionManager

class RaltelorNativeAdAppSupport: NativeAdAppSupport {
    override fun getExtraObject(): String? {
        return  SessionManager.get(SessionKey.EXTRA_OBJECT)
    }
}
