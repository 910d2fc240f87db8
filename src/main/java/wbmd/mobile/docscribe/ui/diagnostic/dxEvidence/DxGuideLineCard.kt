package wbmd.mobile.docscribe.ui.diagnostic.dxEvidence

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Card
import androidx.compose.material3.CardDefaults
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import wbmd.mobile.composetoolkit.PhonePreview
import wbmd.mobile.composetoolkit.theme.Theme
import wbmd.mobile.docscribe.R
import wbmd.mobile.docscribe.model.Guideline
import wbmd.mobile.docscribe.theme.ScribeTheme
import wbmd.mobile.docscribe.ui.commons.ScribeIcon
import wbmd.mobile.docscribe.ui.commons.ScribeIcons

/**
 * GuidelineCard
 *
 * Composable responsible for rendering a single guideline item.
 * Displays the guideline's numeric index, title, source (if available), and an
 * optional description when the card is expanded. Users can tap the card to toggle
 * the expanded/collapsed state, and an icon indicates the current expansion state.
 *
 * Parameters:
 * @param index The index of the guideline shown in the label.
 * @param guideline The [Guideline] data model containing title, source, and description.
 * @param isExpanded Whether the card should display the description text.
 * @param onToggle Callback invoked when the user taps the card.
 *
 * Design Notes:
 * - Uses Material3 Card with fillMaxWidth modifier.
 * - The index is displayed in a rounded Surface.
 * - When expanded, the guideline's description is shown beneath a "Summary" header.
 * - Expansion state is communicated via an up/down icon.
 */
@Composable
fun GuidelineCard(index: Int, guideline: Guideline, isExpanded: Boolean, onToggle: () -> Unit) {

    // Fills the width and paints the theme background behind the rounded card. The click handler
    // is appended only on the card.
    val cashModifier = Modifier.fillMaxWidth().background(Theme.colors.background)

    Card(
        shape = RoundedCornerShape(12.dp),
        modifier = cashModifier.clickable { onToggle() },
        colors = CardDefaults.cardColors(
            containerColor = Theme.colors.background,
            contentColor = Theme.colors.background
        )
    ) {
        // The inner Row takes weight(1F), so long text wraps within the remaining width and the
        // icon stays at the end.
        Row(
            modifier = Modifier.padding(horizontal = 4.dp, vertical = 6.dp),
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.CenterVertically
        ) {
            // Index label and guideline text
            Row(
                modifier = Modifier.weight(1F),
                horizontalArrangement = Arrangement.Start,
                verticalAlignment = Alignment.Top
            ) {

                Surface(
                    shape = RoundedCornerShape(16.dp),
                    color = Theme.colors.primaryContainer
                ) {
                    // The index is shown exactly as passed. The caller decides whether numbering
                    // starts at 0 or 1.
                    Text(
                        text = index.toString(),
                        style = TextStyle(
                            color = Theme.colors.secondary,
                            fontSize = 12.sp,
                            fontWeight = FontWeight.Bold
                        ),
                        modifier = Modifier.padding(horizontal = 8.dp, vertical = 4.dp)
                    )
                }

                Column (
                    modifier = Modifier.padding(horizontal = 6.dp),
                    verticalArrangement = Arrangement.Top,
                    horizontalAlignment = Alignment.Start,
                ) {
                    // A null title falls back to this fixed English text, not to a string
                    // resource.
                    Text(
                        text = guideline.title ?: "Untitled Guideline",
                        style = TextStyle(
                            color = Theme.colors.secondary,
                            fontSize = 16.sp,
                            fontWeight = FontWeight.SemiBold
                        )
                    )

                    // A null source drops both the spacer and the text. An empty string still
                    // renders the 2dp spacer and an empty line.
                    if (guideline.source != null) {
                        Spacer(Modifier.height(2.dp))
                        Text(
                            text = guideline.source,
                            style = TextStyle(
                                color = Theme.colors.onSurfaceVariant,
                                fontSize = 14.sp,
                                fontStyle = FontStyle.Italic
                            )
                        )
                    }

                    // The summary needs both conditions, so an expanded card whose description is
                    // null shows only the title and source, and differs from the collapsed state
                    // only by its icon.
                    if (isExpanded && (guideline.description != null)) {
                        Spacer(Modifier.height(6.dp))
                        // The header is the resource text plus a colon, e.g. "Summary:" when the
                        // resource holds "Summary".
                        Text(
                            text = "${stringResource(R.string.docs_summary)}:",
                            style = TextStyle(
                                color = Theme.colors.secondary,
                                fontSize = 14.sp,
                                fontWeight = FontWeight.Bold
                            )
                        )
                        Spacer(Modifier.height(4.dp))
                        Text(
                            text = guideline.description,
                            style = TextStyle(
                                color = Theme.colors.onSurfaceVariant,
                                fontSize = 14.sp
                            )
                        )
                    }
                }
            }
            // UP while expanded, DOWN while collapsed.
            val icon = if (isExpanded == true) ScribeIcons.UP else ScribeIcons.DOWN
            // The icon has its own click handler, so a tap on it goes to the icon rather than the
            // card; onToggle runs once either way.
            ScribeIcon(icon, modifier = Modifier.padding(start = 8.dp), tint = Theme.colors.secondary, onClick = { onToggle() })
        }
    }
}

/**
 * Expanded, with every optional field set, so the preview shows source, header and description
 * together.
 */
@PhonePreview
@Composable
private fun GuidelineCardPreview() {
    ScribeTheme {
        GuidelineCard(
            index = 1,
            guideline = Guideline(
                title = "ABC Guideline",
                source = "The Vaccine People",
                description = "This the guideline you want"
            ),
            isExpanded = true,
            onToggle = {},
        )
    }
}
