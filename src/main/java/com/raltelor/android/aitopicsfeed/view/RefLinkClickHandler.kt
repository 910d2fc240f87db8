package com.raltelor.android.aitopicsfeed.view

/**
 * Forwards a clicked reference link URL together with the reference index.
 */
internal class RefLinkClickHandler(
    private val onRefLinkClick: (Int, String) -> Unit,
    private val refIndex: Int
) : (String) -> Unit {
    override fun invoke(url: String) {
        // The bound refIndex is passed first, with the clicked url second.
        onRefLinkClick(refIndex, url)
    }
}
