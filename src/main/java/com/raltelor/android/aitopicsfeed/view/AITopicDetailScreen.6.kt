package com.raltelor.android.aitopicsfeed.view

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.Font
import androidx.compose.ui.text.font.FontFamily
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.raltelor.android.R
import com.raltelor.android.aitopicsfeed.model.AITopicReference

/**
 * Built once at file level, so recomposition reuses it.
 */
private val RobotoRegular = FontFamily(Font(R.font.roboto_regular))

// Names the first distinct content source and counts the remaining ones.
private fun buildSourcesLabel(references: List<AITopicReference>): String {
    // Nulls are dropped and repeats collapse to their first occurrence, so ["A", null, "B", "A"]
    // gives "A + 1 more".
    val sources = references
        .mapNotNull { it.contentSource }
        .distinct()
    return when {
        // Also covers an empty list, or one where every content source is null.
        sources.isEmpty() -> ""
        sources.size == 1 -> sources[0]
        else -> "${sources[0]} + ${sources.size - 1} more"
    }
}

@Composable
private fun AIAttributionRow(primaryText: Color) {
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .semantics(mergeDescendants = true) {},
        verticalAlignment = Alignment.Top,
        horizontalArrangement = Arrangement.Start
    ) {
        Icon(
            painter = painterResource(id = R.drawable.ic_db_emblem),
            contentDescription = "AI generated",
            modifier = Modifier.size(16.dp),
            tint = Color.Unspecified
        )
        Spacer(modifier = Modifier.width(10.dp))
        Text(
            text = stringResource(id = R.string.ai_topics_article_detail_for_you),
            style = TextStyle(
                color = primaryText,
                fontSize = 16.sp,
                lineHeight = 24.sp,
                fontFamily = RobotoRegular
            )
        )
    }
}
