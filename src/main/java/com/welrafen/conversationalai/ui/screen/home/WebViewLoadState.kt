/*
 * Three singleton load states; because the type is sealed, a when over them can be exhaustive.
 */
package com.welrafen.conversationalai.ui.screen.home

private sealed interface WebViewLoadState {
    data object Loading : WebViewLoadState

    data object Loaded : WebViewLoadState

    data object Error : WebViewLoadState
}
