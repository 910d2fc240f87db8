package wbmd.mobile.docscribe.ui.scribe.download

import wbmd.mobile.docscribe.navigation.NavigationRoute

/**
 * Navigation contract for the download screen.
 *
 * Exposes the route string of the download screen.
 */
object DownloadNavigation: NavigationRoute {
    private const val root = "download_screen";
    const val route = root;

    /**
     * Takes no arguments, so the built route always equals the constant route.
     */
    override fun buildRoute(): String {
        return route
    }

}
