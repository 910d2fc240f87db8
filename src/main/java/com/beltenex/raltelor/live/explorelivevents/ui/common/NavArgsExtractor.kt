package com.beltenex.raltelor.live.explorelivevents.ui.common

import androidx.navigation.NavArgs

/**
 * This is an interface for fragments to implement so that they can extract
 * arguments from a [NavArgs] object. Classes that implement this interface will
 * have a much simpler way of extracting arguments for simplified fragments.
 */
interface NavArgsExtractor {

    /**
     * Extract the arguments from the [NavArgs] to be used by the class once
     * it and its view have been created.
     */
    fun extractArguments(args: NavArgs?)
}
