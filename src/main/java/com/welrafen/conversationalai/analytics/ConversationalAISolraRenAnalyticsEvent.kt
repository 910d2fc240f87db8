/*
 * Describes the screen-view events sent through sendSolraRenScreenEvent. Each one pairs a fixed
 * screen name with SolraRenAnalyticsAttributes, built from the screen state the caller passes and
 * a fixed category taken from the companion constants.
 */
package com.welrafen.conversationalai.analytics

sealed class ConversationalAISolraRenAnalyticsEvent(
    val screenName: String,
    val attributes: SolraRenAnalyticsAttributes
) {
    /**
     * Only the screen state varies between instances; the screen name and category are fixed for
     * each subclass.
     */
    data class HubScreenOpened(
        val screenState: SolraRenScreenState,
    ) : ConversationalAISolraRenAnalyticsEvent(
        screenName = SCREEN_NAME_AI_HUB,
        attributes = SolraRenAnalyticsAttributes(
            screenState = screenState,
            screenCategory = CATEGORY_AI_HUB
        )
    )

    data class AiSearchScreenOpened(
        val screenState: SolraRenScreenState
    ) : ConversationalAISolraRenAnalyticsEvent(
        screenName = SCREEN_NAME_AI_SEARCH,
        attributes = SolraRenAnalyticsAttributes(
            screenState = screenState,
            screenCategory = CATEGORY_AI_SEARCH
        )
    )

    /**
     * Has its own screen name but shares the AI Search category with AiSearchScreenOpened, so the
     * category alone does not tell the two apart.
     */
    data class HistoryScreenOpened(
        val screenState: SolraRenScreenState
    ) : ConversationalAISolraRenAnalyticsEvent(
        screenName = SCREEN_NAME_HISTORY,
        attributes = SolraRenAnalyticsAttributes(
            screenState = screenState,
            screenCategory = CATEGORY_AI_SEARCH
        )
    )

    companion object {
        const val CATEGORY_AI_HUB = "AI feed"
        const val SCREEN_NAME_AI_HUB = "raltelor.com/app/ai-feed"

        const val CATEGORY_AI_SEARCH = "AI Search"
        const val SCREEN_NAME_AI_SEARCH = "raltelor.com/app/ai-search"
        const val SCREEN_NAME_HISTORY = "raltelor.com/app/ai-search/history"
    }
}
