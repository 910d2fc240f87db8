package com.raltelor.android.aitopicsfeed.view

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.semantics.Role
import androidx.compose.ui.semantics.contentDescription
import androidx.compose.ui.semantics.role
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.Font
import androidx.compose.ui.text.font.FontFamily
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.raltelor.android.R
import com.raltelor.android.aitopicsfeed.model.AITopicReference

/** Roboto Regular / Bold font families used by the detail screen. */
private val RobotoRegular = FontFamily(Font(R.font.roboto_regular))
private val RobotoBold = FontFamily(Font(R.font.roboto_bold))

/**
 * Tappable pill showing the reference count and a one-line sources summary. Tapping it calls
 * onScrollToReferences.
 */
@Composable
private fun ReferencesSourcesPill(
    references: List<AITopicReference>,
    accentColor: Color,
    pillBg: Color,
    primaryText: Color,
    onScrollToReferences: () -> Unit
) {
    val sourcesText = buildSourcesLabel(references)
    // Descendants are merged under this label, so screen readers announce only this text,
    // including the sources only when the visible row shows them.
    val semanticsLabel = buildString {
        // Pluralizes on the count, so 1 gives "1 reference" while 0 or 3 give "0 references" or "3
        // references".
        append("References, ${references.size} reference${if (references.size != 1) "s" else ""}")
        if (sourcesText.isNotBlank()) {
            append(", Sources: $sourcesText. Tap to scroll to references.")
        } else {
            append(". Tap to scroll to references.")
        }
    }

    Row(
        modifier = Modifier
            .fillMaxWidth()
            .background(color = pillBg, shape = RoundedCornerShape(70.dp))
            .clickable(onClick = onScrollToReferences)
            .padding(horizontal = 12.dp, vertical = 6.dp)
            .semantics(mergeDescendants = true) {
                contentDescription = semanticsLabel
                role = Role.Button
            },
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.CenterVertically
    ) {
        // The icon has no description of its own because the merged pill label already covers it.
        Icon(
            painter = painterResource(id = R.drawable.ic_ai_topic_references),
            contentDescription = null,
            modifier = Modifier.size(16.dp),
            tint = accentColor
        )
        Spacer(modifier = Modifier.width(6.dp))
        Text(
            text = "References",
            style = TextStyle(
                color = accentColor,
                fontSize = 14.sp,
                fontFamily = RobotoBold,
                lineHeight = 16.sp
            )
        )
        Spacer(modifier = Modifier.width(6.dp))
        // Count badge, a white circle drawn on top of the pill background.
        Box(
            modifier = Modifier
                .size(18.dp)
                .background(color = Color.White, shape = CircleShape),
            contentAlignment = Alignment.Center
        ) {
            Text(
                text = references.size.toString(),
                style = TextStyle(
                    color = accentColor,
                    fontSize = 12.sp,
                    fontFamily = RobotoBold
                )
            )
        }
        Spacer(modifier = Modifier.width(8.dp))
        Box(
            modifier = Modifier
                .height(16.dp)
                .width(1.dp)
                .background(color = accentColor.copy(alpha = 0.4f))
        )
        Spacer(modifier = Modifier.width(8.dp))
        Text(
            text = "Sources",
            style = TextStyle(
                color = accentColor,
                fontSize = 14.sp,
                fontFamily = RobotoBold,
                lineHeight = 16.sp
            )
        )
        // The sources text only appears when non-blank and takes the leftover width through
        // weight(1f), so it ellipsizes on one line while the fixed-size items before it keep their
        // size.
        if (sourcesText.isNotBlank()) {
            Spacer(modifier = Modifier.width(4.dp))
            Text(
                text = sourcesText,
                modifier = Modifier.weight(1f),
                style = TextStyle(
                    color = primaryText,
                    fontSize = 14.sp,
                    fontFamily = RobotoRegular,
                    lineHeight = 14.sp
                ),
                overflow = TextOverflow.Ellipsis,
                maxLines = 1
            )
        }
    }
}
