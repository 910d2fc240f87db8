package com.raltelor.android.aitopicsfeed.view

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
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
import androidx.compose.ui.semantics.Role
import androidx.compose.ui.semantics.contentDescription
import androidx.compose.ui.semantics.role
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.Font
import androidx.compose.ui.text.font.FontFamily
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

/**
 * Built once at file level, so recomposition reuses the same FontFamily instances.
 */
private val RobotoRegular = FontFamily(Font(com.raltelor.android.R.font.roboto_regular))
private val RobotoBold = FontFamily(Font(com.raltelor.android.R.font.roboto_bold))

@Composable
private fun ActionItem(
    iconRes: Int,
    label: String,
    color: Color,
    onClick: () -> Unit
) {
    Row(
        verticalAlignment = Alignment.CenterVertically,
        modifier = Modifier
            .clickable(onClick = onClick)
            .padding(8.dp)
            .semantics(mergeDescendants = true) {
                role = Role.Button
                contentDescription = label
            }
    ) {
        // A null description keeps the icon silent, since the row already carries the label.
        Icon(
            painter = painterResource(iconRes),
            contentDescription = null,
            modifier = Modifier.size(16.dp),
            tint = color
        )
        Spacer(modifier = Modifier.width(4.dp))
        Text(
            text = label,
            style = TextStyle(
                fontSize = 16.sp,
                lineHeight = 24.sp,
                fontFamily = RobotoRegular,
                color = color
            )
        )
    }
}

@Composable
private fun ReferencesHeader(secondaryText: Color) {
    Row(
        verticalAlignment = Alignment.CenterVertically,
        modifier =
            Modifier
                .fillMaxWidth()
                .semantics(mergeDescendants = true) { },
    ) {
        Icon(
            painter = painterResource(com.raltelor.android.R.drawable.ic_ai_topic_references),
            contentDescription = "References section",
            modifier = Modifier.size(16.dp),
            tint = secondaryText
        )
        Spacer(modifier = Modifier.width(8.dp))
        Text(
            text = stringResource(com.raltelor.android.R.string.ai_topics_references),
            style = TextStyle(
                fontSize = 20.sp,
                lineHeight = 24.sp,
                fontFamily = RobotoBold,
                color = secondaryText
            )
        )
    }
}
