/*
 * Gives the download screen's fixed route; route and buildRoute return the same string.
 */
package wbmd.mobile.docscribe.ui.download

import wbmd.mobile.docscribe.navigation.NavigationRoute

object DownloadNavigation : NavigationRoute {
    private const val root = "download_screen"
    const val route = root

    override fun buildRoute(): String {
        return root
    }
}
