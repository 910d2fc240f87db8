package wbmd.mobile.docscribe.ui.summary.dialogs

import wbmd.mobile.docscribe.ui.summary.FeedbackChoice

/**
 *
 * Helper function for submitting given choices.
 *
 * @param list [ArrayList<FeedbackChoice>] List of items to submit.
 * @param onSubmit Called with the list of choices.
 *
 * @return Function instance.
 */
internal fun submitAction(
    list: ArrayList<FeedbackChoice>,
    onSubmit: (List<FeedbackChoice>) -> Unit,
): () -> Unit =  {
    onSubmit(list)
}
