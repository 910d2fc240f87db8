/*
 * Renders one possible condition as a rounded card that can be tapped, with a text column on the
 * left and a forward arrow on the right. The column shows the condition name and, only when the
 * result is flagged, a highlighted label and an icon. An optional bulleted description follows. A
 * tap anywhere on the card calls the caller's onClick. A private preview wraps the row in
 * ScribeTheme with sample data.
 */
package wbmd.mobile.docscribe.ui.diagnostic.dxPossibleConditions

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import wbmd.mobile.composetoolkit.PhonePreview
import wbmd.mobile.composetoolkit.theme.Theme
import wbmd.mobile.docscribe.R
import wbmd.mobile.docscribe.model.DiagnosisResult
import wbmd.mobile.docscribe.theme.ScribeTheme
import wbmd.mobile.docscribe.ui.commons.ScribeIcon
import wbmd.mobile.docscribe.ui.commons.ScribeIcons

/**
 * Clickable row showing a possible condition, its description and whether it is the most likely one.
 *
 * @param condition
 * @param onClick
 */
@Composable
fun ConditionRow(condition: DiagnosisResult, onClick: () -> Unit) {

    // The modifier order matters here. Background comes first, so the rounded fill covers the
    // whole card. Clickable comes before padding, so the tap area also covers the 16dp inset.
    // Moving padding ahead of clickable would shrink the touch target.
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .background(
                color = Theme.colors.primaryContainer,
                shape = RoundedCornerShape(12.dp)
            )
            .clickable { onClick() }
            .padding(16.dp),
        horizontalArrangement = Arrangement.SpaceBetween,
        verticalAlignment = Alignment.CenterVertically
    ){
        // Weight 1f gives the column whatever width is left after the spacer and arrow are
        // measured. Long text then wraps instead of pushing the arrow out of the row.
        Column(
            modifier = Modifier.weight(1f),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            Row(
                horizontalArrangement = Arrangement.Start,
                verticalAlignment = Alignment.Top
            ) {
                // A null condition name is shown as an empty string, so the row still lays out
                // without a title.
                Text(
                    text = condition.condition ?: "",
                    style = TextStyle(
                        color = Theme.colors.secondary,
                        fontSize = 16.sp,
                        fontWeight = FontWeight.Bold
                    )
                )
                // isMostLikely is nullable, and comparing it to true treats null like false. The
                // label and icon therefore appear only for an explicit true.
                if (condition.isMostLikely == true) {
                    Text(
                        text = stringResource(R.string.dx_mostly_likely),
                        modifier = Modifier.padding(start = 8.dp),
                        style = TextStyle(
                            color = Theme.colors.primary,
                            fontSize = 16.sp,
                            fontWeight = FontWeight.Bold
                        )
                    )
                    // The 4dp start padding sits inside the 16dp size, so the icon content gets
                    // 12dp of width.
                    ScribeIcon(
                        icon = ScribeIcons.START,
                        modifier = Modifier
                            .size(16.dp)
                            .padding(start = 4.dp)
                    )
                }
            }
            // This spacer is added even when there is no description, so a title-only row keeps an
            // 8dp gap below the title.
            Spacer(modifier = Modifier.height(8.dp))
            // This block runs only for a non-null description. An empty string still draws the
            // bullet.
            condition.description?.let { description ->
                 Row(
                    modifier = Modifier.fillMaxWidth(),
                    horizontalArrangement = Arrangement.Start,
                    verticalAlignment = Alignment.Top
                ) {
                    // Because the bullet is its own Text, wrapped description lines stay aligned
                    // after the bullet instead of running under it.
                    Text(
                        text = "• ",
                        style = TextStyle(
                            color = Theme.colors.secondary,
                            fontSize = 14.sp,
                        )
                    )
                    Text(
                        text = description,
                        style = TextStyle(
                            color = Theme.colors.secondary,
                            fontSize = 14.sp,
                        )
                    )
                }
            }
        }
        Spacer(modifier = Modifier.width(12.dp))
        ScribeIcon(
            icon = ScribeIcons.FORWARD_ARROW,
            modifier = Modifier.size(24.dp),
            tint = Theme.colors.secondary
        )
    }
}

/**
 * Preview of a condition row.
 *
 */
@PhonePreview
@Composable
private fun ConditionRowPreview() {
    ScribeTheme {
        // The sample sets isMostLikely to true and includes a description, so every optional part
        // of the row shows in the preview.
        ConditionRow(
            condition = DiagnosisResult(
                diagnosisId = 1,
                diagnosisConditionId = 1,
                confidenceScore = 0.5,
                condition = "Stacked Panel",
                description = "Permission denying",
                isMostLikely = true
            ),
            onClick = {}
        )
    }
}
