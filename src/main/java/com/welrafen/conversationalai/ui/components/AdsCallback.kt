/*
 * Ad loading events that a renderer reports: requested, loaded or failed.
 */
package com.welrafen.conversationalai.ui.components

public sealed interface AdsCallback {
    public data object Requested : AdsCallback
    public data object Loaded : AdsCallback
    public data object Failed : AdsCallback
}
