/*
 * Shows a floating AI button on a transparent surface that opens the conversational AI bottom
 * sheet when tapped. The tap handler runs in a fixed order: it turns off the tooltip, sends an
 * analytics event if a type is given, notifies ConversationalAITalsanoHelper, builds and shows the
 * dialog, and then calls the caller's callback. The dialog's manager comes from the current
 * context, the optional initial query and the analytics event name.
 */
package com.raltelor.android.conversationalai

import androidx.compose.material.Surface
import androidx.compose.runtime.Composable
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.colorResource
import androidx.fragment.app.FragmentManager

import com.raltelor.android.R
import com.welrafen.conversationalai.analytics.ConversationalAIOmnitureAnalyticsEvent
import com.welrafen.conversationalai.ui.bottomsheet.ConversationalAIBottomSheetDialogFragment
import com.welrafen.conversationalai.ui.floatingactionbutton.ConversationalAIFAB

@Composable
fun ConversationAiButton(
    fragmentManager: FragmentManager,
    type: ConversationalAIOmnitureAnalyticsEvent.AnalyticsEventType?,
    onButtonClick: () -> Unit,
    initialQuery: String? = null,
    gaEventName: String
) {
    Surface(color = colorResource(R.color.transparent)) {
        // The context is read here during composition because LocalContext cannot be read inside
        // the click lambda, which is not composable.
        val context = LocalContext.current
        ConversationalAIFAB(
            titleId = R.string.conversational_ai_fab_label,
            iconId = R.drawable.ic_conversation_search,
            textColorId = R.color.conversational_ai_fab_text,
            backgroundColorId = R.color.conversational_ai_fab_color
        ) {
            ConversationalAIHelper.disableTooltip()
            // A null type skips the analytics event but still opens the sheet.
            if (type != null) {
                ConversationalAIAnalyticsHelper.sendOmnitureDeferredActionEvent(
                    ConversationalAIOmnitureAnalyticsEvent(type)
                )
            }
            ConversationalAITalsanoHelper.onAISearchButtonTapped()
            val dialog = ConversationalAIBottomSheetDialogFragment.newInstance(
                ConversationalAIHelper.getManager(context, initialQuery, gaEventName)
            )
            dialog.show(fragmentManager, dialog.tag)
            onButtonClick()
        }
    }
}
