/*
 * Preview entry that renders QnADiscussionView with a short HTML-marked discussion string.
 */
package wbmd.mobile.nativearticles.presentation.components.body.form

import androidx.compose.runtime.Composable

internal val qnaDiscussionPreview: @Composable () -> Unit = {
    QnADiscussionView(
        discussion = "<p>MRI is the <b>preferred</b> modality.</p>",
    )
}
