/*
 * Declares the serializable, single-instance destination keys for scribe navigation: the scribe
 * graph, its home page and the Dx graph.
 */
package wbmd.mobile.docscribe.navigation

import kotlinx.serialization.Serializable

import wbmd.mobile.composetoolkit.navigation.Destination

sealed interface ScribeDestination : Destination {

    @Serializable
    data object ScribeGraph: ScribeDestination

    @Serializable
    data object HomePage : ScribeDestination

    @Serializable
    data object DxGraph : DxDestination
}
