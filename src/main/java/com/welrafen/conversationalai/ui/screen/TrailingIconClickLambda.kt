/*
 * Builds the send click handler: nonempty text is sent, then the field is cleared.
 */
package com.welrafen.conversationalai.ui.screen

@Suppress("FunctionName")
internal fun TrailingIconClickLambda(
    text: String,
    onSendClick: (String) -> Unit,
    onTextChanged: (String) -> Unit,
): () -> Unit = {
    if (text.isNotEmpty()) {
        onSendClick(text)
        onTextChanged("")
    }
}
