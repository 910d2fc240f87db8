package com.raltelor.android.aitopicsfeed.view

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.text.InlineTextContent
import androidx.compose.foundation.text.appendInlineContent
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.semantics.Role
import androidx.compose.ui.semantics.contentDescription
import androidx.compose.ui.semantics.role
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.text.Placeholder
import androidx.compose.ui.text.PlaceholderVerticalAlign
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.buildAnnotatedString
import androidx.compose.ui.text.font.Font
import androidx.compose.ui.text.font.FontFamily
import androidx.compose.ui.unit.sp
import com.raltelor.android.R

private val RobotoRegular = FontFamily(Font(R.font.roboto_regular))
private val RobotoBold = FontFamily(Font(R.font.roboto_bold))

// Draws body text; each citation number is appended as a tappable inline circular badge.
@Composable
private fun BodyParagraph(
    text: String?,
    citationNums: List<Int>,
    primaryText: Color,
    badgeBg: Color,
    onCitationClick: (Int) -> Unit = {}
) {
    // Null or blank text draws nothing, not even badges.
    if (text.isNullOrBlank()) return
    // Without citations a plain Text is enough and skips building inline content.
    if (citationNums.isEmpty()) {
        Text(
            text = text,
            style = TextStyle(color = primaryText, fontSize = 16.sp, fontFamily = RobotoRegular, lineHeight = 24.sp)
        )
        return
    }
    val annotated = buildAnnotatedString {
        append(text)
        citationNums.forEach { n ->
            append(" ")
            // Each badge takes the place of the alternate text "[n]" in the string, so the map
            // below needs an entry for every id.
            appendInlineContent("badge_$n", "[$n]")
        }
    }
    // Keys must match the ids appended above. A repeated citation number yields one map entry,
    // which every placeholder with that id reuses.
    val inlineContent = citationNums.associate { n ->
        "badge_$n" to InlineTextContent(
            Placeholder(22.sp, 22.sp, PlaceholderVerticalAlign.TextCenter)
        ) {
            Box(
                modifier = Modifier
                    .fillMaxSize()
                    .background(badgeBg, CircleShape)
                    .clickable { onCitationClick(n) }
                    .semantics { contentDescription = "Citation $n"; role = Role.Button },
                contentAlignment = Alignment.Center
            ) {
                Text(
                    text = n.toString(),
                    style = TextStyle(color = primaryText, fontSize = 13.sp, fontFamily = RobotoBold)
                )
            }
        }
    }
    Text(
        text = annotated,
        inlineContent = inlineContent,
        style = TextStyle(color = primaryText, fontSize = 16.sp, fontFamily = RobotoRegular, lineHeight = 24.sp)
    )
}
