package wbmd.mobile.docscribe.ui.scribe.home

import androidx.compose.runtime.Composable
import androidx.compose.ui.tooling.preview.Preview

/**
 * Composable function to display a template tag preview.
 *
 * This composable function is used to preview a template tag with a sample name.
 * It wraps the TemplateTagChip composable with the provided name.
 *
 * @see TemplateTagChip
 */
@Composable
@Preview
private fun TemplateTagChipPreview() {
    // Only the name is passed, so any other chip parameters keep their defaults.
    TemplateTagChip(name = "SOAP")
}
