/*
 * Opens the conversational AI bottom sheet as soon as this activity starts from a deep link, and
 * acts as the sheet's host through ConversationalAIInteractions. On a fresh start it clears the
 * tooltip, sends a deeplink analytics event, records the search tap and then shows the sheet. Link
 * taps from the sheet go to RedirectHandler, and closing the sheet finishes the activity. The
 * analytics callbacks hand each event on to ConversationalAIAnalyticsHelper.
 */
package com.raltelor.android.conversationalai

import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import com.raltelor.android.util.RedirectHandler
import com.welrafen.conversationalai.analytics.ConversationalAIGAAnalyticsEvent
import com.welrafen.conversationalai.analytics.ConversationalAIOmnitureAnalyticsEvent
import com.welrafen.conversationalai.ui.bottomsheet.ConversationalAIBottomSheetDialogFragment
import com.welrafen.conversationalai.ui.bottomsheet.ConversationalAIInteractions

class ConversationalAIDeeplinkActivity : AppCompatActivity(),
    ConversationalAIInteractions{
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Only on a first creation, because after a configuration change the fragment manager
        // restores the existing sheet, and showing it again would stack a second copy.
        if (savedInstanceState == null) {
            showConversationalAI()
        }
    }

    private fun showConversationalAI() {
        //clear conversational ai tooltip
        ConversationalAIHelper.disableTooltip()

        ConversationalAIAnalyticsHelper.sendOmnitureDeferredActionEvent(
            ConversationalAIOmnitureAnalyticsEvent(
                ConversationalAIOmnitureAnalyticsEvent.AnalyticsEventType.DEEPLINK
            )
        )

        //talsano
        ConversationalAITalsanoHelper.onAISearchButtonTapped()

        val bottomSheet = ConversationalAIBottomSheetDialogFragment.newInstance(
            ConversationalAIHelper.getManager(
                this,
                null,
                ConversationalAIGAEvents.CONV_SEARCH_INTERACTION.value
            )
        )
        // The tag is read before the fragment is added, so it is still null and the sheet is shown
        // without a lookup tag.
        bottomSheet.show(supportFragmentManager, bottomSheet.tag)
    }

    override fun onConversationalAILinkClick(link: String?) {
        // A new handler is built for every tap, so no redirect state carries over between links,
        // and a null link is passed through unchanged.
        var redirectHandler = RedirectHandler(false)
        redirectHandler.handleRedirect(this, link, false)
    }

    override fun onConversationalAIDismiss() {
        // Guards against finishing twice if the dismiss callback arrives while the activity is
        // already closing.
        if (!isFinishing){
            finish()
        }
    }

    override fun sendOmnitureStandaloneActionEvent(event: ConversationalAIOmnitureAnalyticsEvent) {
        ConversationalAIAnalyticsHelper.sendOmnitureStandaloneActionEvent(event)
    }

    override fun sendOmnitureDeferredActionEvent(event: ConversationalAIOmnitureAnalyticsEvent) {
        ConversationalAIAnalyticsHelper.sendOmnitureDeferredActionEvent(event)
    }

    override fun sendOmnitureScreenEvent(event: ConversationalAIOmnitureAnalyticsEvent) {
        ConversationalAIAnalyticsHelper.sendOmnitureScreenEvent(event)
    }

    override fun sendGAEvent(event: ConversationalAIGAAnalyticsEvent) {
        // Unlike the Omniture callbacks, the GA path also passes this activity as its context.
        ConversationalAIAnalyticsHelper.sendGAEvent(this, event)
    }
}
