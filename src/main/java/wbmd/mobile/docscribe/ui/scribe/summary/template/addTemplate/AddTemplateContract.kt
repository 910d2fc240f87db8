/*
 * Picks the title from state: the create title while the template name text is empty, otherwise
 * the edit title, read through Compose string resources.
 */
package wbmd.mobile.docscribe.ui.scribe.summary.template.addTemplate

import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource
import wbmd.mobile.docscribe.R

@Composable
fun AddTemplateState.toTitle(): String = if (templateName.text.isEmpty()) {
    stringResource(R.string.docs_custom_instructions_page_title)
} else {
    stringResource(R.string.docs_edit_custom_instructions_page_title)
}
