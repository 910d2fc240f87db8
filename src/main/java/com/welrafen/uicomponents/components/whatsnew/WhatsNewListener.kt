/*
 * Callbacks for a paged what's-new screen: page action, page change, close.
 */
package com.welrafen.uicomponents.components.whatsnew

interface WhatsNewListener {

    fun onPageAction(pageIndex: Int)

    fun onPageChange(pageIndex: Int, isScrolled: Boolean)

    fun onClose()
}
