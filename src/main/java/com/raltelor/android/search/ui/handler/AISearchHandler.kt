/*
 * Opens the full-screen conversational AI search from a toolbar button or from the search bar
 * shown above the keyboard. Both public handlers pass into one private launcher. The calls differ
 * only in the query source and the analytics events they send.
 */
package com.raltelor.android.search.ui.handler

import android.content.Context
import androidx.fragment.app.FragmentActivity
import com.raltelor.android.conversationalai.ConversationalAIGAEvents
import com.raltelor.android.conversationalai.ConversationalAIHelper
import com.welrafen.conversationalai.analytics.ConversationalAIOmnitureAnalyticsEvent
import com.welrafen.conversationalai.data.QuerySource

class AISearchHandler {

    /**
     * No query source is passed here, so the AI screen opens without the user's typed search
     * query.
     */
    fun onAIToolBarButtonClick(context: FragmentActivity) {
        launchAIScreen(
            context,
            null,
            ConversationalAIOmnitureAnalyticsEvent.HeaderClicked,
            ConversationalAIGAEvents.CONV_SEARCH_INTERACTION.value
        )
    }

    fun onAISearchBarAboveKeyboardClicked(context: FragmentActivity, query: String) {
        launchAIScreen(
            context,
            QuerySource.GlobalSearchOrganicQuery(query),
            ConversationalAIOmnitureAnalyticsEvent.SearchBar,
            ConversationalAIGAEvents.AI_SEARCH_BAR.value
        )
    }

    private fun launchAIScreen(
        context: Context,
        querySource: QuerySource?,
        omnitureEvent: ConversationalAIOmnitureAnalyticsEvent,
        gaEventName: String
    ) {
        // The three middle arguments are always null from this class; only the context, query
        // source and analytics events change.
        ConversationalAIHelper.openAiSearchInFullScreen(
            context,
            querySource,
            null,
            null,
            null,
            omnitureEvent,
            gaEventName
        )
    }

}
