package com.welrafen.conversationalai.ui.navigation

/**
 * Encapsulates the supported user-performed actions within the UI which affect functionality outside this module,
 * such as:
 * 1. Clicking of a link which needs to be shown within, or navigate outside, of the app.
 */
interface ConversationalAIInteractionsDelegate {

    /**
     * When a refresh is requested.
     */
    fun onRefresh() {}

    /**
     * Event indicating the user has clicked the drug reference database button.
     */
    fun onDrugDatabaseRequested() {}

    /**
     * Event indicating the user has requested to dismiss the conversational AI modal.
     */
    fun onModalDismissRequested()

    /**
     * Handle navigation for a tapped link.
     *
     * @param navigation the tapped link
     */
    fun navigateToLink(navigation: AiSearchLinkNavigation)

    /**
     * Invoked when a user taps on a topic synthesis card in the feed.
     *
     * @param itemId The ID of the tapped feed item.
     */
    fun onTopicSynthesisCardTapped(itemId: String) {}

    /**
     * Invoked when a user taps on a Deep Dive feed card.
     *
     * @param contentId The ID of the tapped content.
     * @param uri The URI associated with the Deep Dive feed item.
     * @param title The title associated with the Deep Dive feed item.
     */
    fun onDeepDiveCardTapped(contentId: String, uri: String, title: String){}

    /**
     * Invoked when a user taps on an editorial feed card.
     *
     * @param itemId The ID of the tapped feed item.
     * @param uri The URI associated with the editorial feed item.
     */
    fun onEditorialCardTapped(itemId: String, uri: String) {}

    /**
     * Invoked when a user taps on a CME feed card.
     *
     * @param itemId The ID of the tapped feed item.
     * @param uri The URI associated with the CME feed item.
     */
    fun onCmeCardTapped(itemId: String, uri: String) {}

    /**
     * Invoked when a user taps on a Fast 5 Quiz feed card.
     *
     * @param contentId The ID of the tapped content.
     * @param uri The URI associated with the Fast 5 Quiz feed item.
     * @param title The title associated with the Fast 5 Quiz feed item.
     */
    fun onFastFiveQuizCardTapped(contentId: String, uri: String, title: String) {}

    /**
     * Indicates a request to share a feed item with other apps or services.
     *
     * @param itemId The ID of the feed item being shared.
     * @param title The title of the feed item being shared.
     * @param uri The URI of the feed item being shared.
     */
    fun shareFeedItem(itemId: String, title: String, uri: String) {}

    /**
     * Invoked when a user taps on the "My invitations" button.
     */
    fun onMyInvitationTapped() {

    }
}
