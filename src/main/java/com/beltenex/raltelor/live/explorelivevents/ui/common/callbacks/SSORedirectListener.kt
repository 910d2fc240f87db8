/*
 * Callback that receives an SSO redirect as a string-keyed map.
 */
package com.beltenex.raltelor.live.explorelivevents.ui.common.callbacks

interface SSORedirectListener {
    fun onSSORedirect(event: Map<String, Any>)
}
