/*
 * Shows the conversational AI screen in a Compose ModalBottomSheet, for callers that already use
 * Compose instead of the dialog fragment.
 */
package com.welrafen.conversationalai.ui.bottomsheet

import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.ModalBottomSheet
import androidx.compose.material3.rememberModalBottomSheetState
import androidx.compose.runtime.Composable
import com.welrafen.conversationalai.data.ConversationalAIManager
import com.welrafen.conversationalai.ui.screen.ConversationalAIScreen

@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun ConversationalAIModalBottomSheet(
    conversationalAIManager: ConversationalAIManager,
    conversationalAIInteractions: ConversationalAIInteractions?,
    showBottomSheet: (Boolean) -> Unit,
    onLinkClicked: (String) -> Unit,
) {
    // Skipping the partial state makes the sheet open and hide fully, and the same state goes to
    // the screen so both act on one sheet.
    val sheetState = rememberModalBottomSheetState(skipPartiallyExpanded = true)
    // A swipe, back press or outside tap reports false through showBottomSheet, which leaves
    // removing the sheet to the caller.
    ModalBottomSheet(
        onDismissRequest = { showBottomSheet(false) },
        sheetState = sheetState,
    ) {
        ConversationalAIScreen(
            conversationalAIManager = conversationalAIManager,
            conversationalAIInteractions = conversationalAIInteractions,
            sheetState = sheetState,
            showBottomSheet = showBottomSheet,
            onLinkClicked = onLinkClicked,
        )
    }
}
