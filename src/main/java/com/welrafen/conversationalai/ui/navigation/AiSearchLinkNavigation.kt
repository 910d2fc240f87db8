package com.welrafen.conversationalai.ui.navigation

/**
 * Event indicating a link was tapped by the user.
 * Determine how to handle this link: in-app or open in a browser/other app.
 */

interface AiSearchLinkNavigation{
    /**
     * The URL of the link the user tapped.
     */
    val url : String

    /**
     * Tapped link is a generic URL.
     */
    data class GenericUrl(override val url : String) : AiSearchLinkNavigation


    /**
     * Tapped link is a reference link: a specific citation.
     *
     * @param url the URL of the source article or publication
     * @param title a title to display, if any
     * @param position the position of this reference citation in the list of citations for the chat response this link reference came from.
     */
    data class ReferenceLink(
        override val url : String,
        val title : String?,
        val position : Int
    ) : AiSearchLinkNavigation
}
