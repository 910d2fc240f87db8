// Stand-in for the calculator SDK's style hook (absent from the tree): the host's CSS for the
// more-information pages.
package com.welrafen.qxcalculator

interface QxContentStyleProvider {
    fun moreInfoCSSString(): String
}
