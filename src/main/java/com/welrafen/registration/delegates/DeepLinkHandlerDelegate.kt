/*
 * Contract for one callback that takes a URL string and returns a Boolean.
 */
package com.welrafen.registration.delegates

interface DeepLinkHandlerDelegate {
    fun handleDeepLink(url: String): Boolean
}
