package com.raltelor.android.aitopicsfeed.view

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.semantics.Role
import androidx.compose.ui.semantics.clearAndSetSemantics
import androidx.compose.ui.semantics.contentDescription
import androidx.compose.ui.semantics.role
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.Font
import androidx.compose.ui.text.font.FontFamily
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.raltelor.android.R
import com.raltelor.android.aitopicsfeed.model.AITopicReference

private val RobotoRegular = FontFamily(Font(R.font.roboto_regular))
private val RobotoBold = FontFamily(Font(R.font.roboto_bold))

// Draws one reference row: number badge, then title, source summary,
// posting date and DOI, each shown only when not blank.
@Composable
private fun ReferenceItem(
    reference: AITopicReference,
    index: Int,
    badgeBg: Color,
    primaryText: Color,
    linkColor: Color,
    tertiaryText: Color,
    onLinkClick: (String) -> Unit = {}
) {
    val context = LocalContext.current
    // When referenceNum is null the badge shows index exactly as passed, with no offset added
    // here.
    val refNumber = reference.referenceNum ?: index

    Row(
        modifier = Modifier
            .fillMaxWidth()
            .padding(vertical = 8.dp)
            .semantics { contentDescription = "Reference $refNumber" },
        verticalAlignment = Alignment.Top
    ) {
        // clearAndSetSemantics drops the inner Text's own semantics, so screen readers announce
        // "Reference number N" instead of the bare digit.
        Box(
            modifier = Modifier
                .size(20.dp)
                .background(badgeBg, shape = CircleShape)
                .clearAndSetSemantics { contentDescription = "Reference number $refNumber" },
            contentAlignment = Alignment.Center
        ) {
            Text(
                text = refNumber.toString(),
                style = TextStyle(
                    color = primaryText,
                    fontSize = 12.sp,
                    fontFamily = RobotoBold
                )
            )
        }

        Spacer(Modifier.width(12.dp))

        // weight(1f) gives the text column whatever width the 20dp badge and 12dp gap leave, so
        // long titles wrap rather than pushing the row wider.
        Column(modifier = Modifier.weight(1f)) {
            // The isNullOrBlank check also lets the title be passed to Text as a non-null String.
            if (!reference.title.isNullOrBlank()) {
                Text(
                    text = reference.title,
                    style = TextStyle(
                        color = linkColor,
                        fontSize = 16.sp,
                        fontFamily = RobotoRegular,
                        lineHeight = 24.sp
                    ),
                    modifier = Modifier
                        .clickable {
                            // With a null url the tap does nothing, though the title keeps its
                            // Button role.
                            reference.url?.let { url ->
                                onLinkClick(url)
                            }
                        }
                        .semantics {
                            role = Role.Button
                            contentDescription = "Open reference article: ${reference.title}"
                        }
                )
                // Each gap sits inside its field's check, so a hidden field leaves no empty space
                // behind it.
                Spacer(Modifier.height(4.dp))
            }

            if (!reference.sourceSummary.isNullOrBlank()) {
                Text(
                    text = reference.sourceSummary,
                    style = TextStyle(
                        color = primaryText,
                        fontSize = 14.sp,
                        fontFamily = RobotoRegular,
                        lineHeight = 16.sp
                    )
                )
                Spacer(Modifier.height(4.dp))
            }

            if (!reference.postingDate.isNullOrBlank()) {
                Text(
                    text = reference.postingDate,
                    style = TextStyle(
                        color = primaryText,
                        fontSize = 14.sp,
                        fontFamily = RobotoRegular,
                        lineHeight = 16.sp
                    )
                )
                Spacer(Modifier.height(4.dp))
            }

            // The DOI is drawn last and has no trailing spacer; the row's vertical padding closes
            // the item.
            if (!reference.doi.isNullOrBlank()) {
                Text(
                    text = reference.doi,
                    style = TextStyle(
                        color = tertiaryText,
                        fontSize = 12.sp,
                        fontFamily = RobotoRegular,
                        lineHeight = 16.sp
                    )
                )
            }
        }
    }
}
