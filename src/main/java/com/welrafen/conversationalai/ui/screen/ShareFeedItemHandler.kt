/*
 * Turns a share action into a share event for the screen callback, keeping the id, title and uri.
 */
package com.welrafen.conversationalai.ui.screen

private class ShareFeedItemHandler(private val hubScreenClickEvents: (HubScreenClickEvents) -> Unit) : (
    String, String, String
) -> Unit {
    override fun invoke(itemId: String, title: String, uri: String) = hubScreenClickEvents(
        HubScreenClickEvents.OnShareFeedItem(itemId, title, uri)
    )
}
