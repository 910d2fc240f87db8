package com.raltelor.android.aitopicsfeed.view

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.semantics.contentDescription
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.Font
import androidx.compose.ui.text.font.FontFamily
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.raltelor.android.R

/**
 * These are built once per file, not on each recomposition.
 */
private val RobotoRegular = FontFamily(Font(R.font.roboto_regular))
private val RobotoBold = FontFamily(Font(R.font.roboto_bold))

/**
 * Key Points Card component listing the key points as bullets under a header.
 */
@Composable
private fun KeyPointsCard(
    keyPoints: List<String>,
    cardBg: Color,
    textColor: Color
) {
    Column(
        modifier = Modifier
            .fillMaxWidth()
            .background(color = cardBg, shape = RoundedCornerShape(20.dp))
            .padding(20.dp)
            .semantics {
                contentDescription = "Key points section"
            }
    ) {
        // mergeDescendants makes the icon and the title one accessibility node, so the header is
        // announced as a single item.
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .semantics(mergeDescendants = true) { },
            verticalAlignment = Alignment.CenterVertically
        ) {
            Icon(
                painter = painterResource(id = R.drawable.ic_ai_topic_lightbulb),
                contentDescription = "Key points",
                modifier = Modifier.size(24.dp),
                tint = textColor
            )
            Spacer(modifier = Modifier.width(8.dp))
            Text(
                text = "Key Points",
                style = TextStyle(
                    color = textColor,
                    fontSize = 20.sp,
                    fontFamily = RobotoBold,
                    lineHeight = 24.sp
                )
            )
        }

        Spacer(modifier = Modifier.height(16.dp))

        // Bottom padding goes on every row except the last, so gaps appear only between points:
        // three points give two 12dp gaps. An empty list still shows the header and its 16dp
        // spacer, with no rows.
        keyPoints.forEachIndexed { index, point ->
            Row(
                modifier = Modifier
                    .fillMaxWidth()
                    .then(if (index < keyPoints.size - 1) Modifier.padding(bottom = 12.dp) else Modifier),
                verticalAlignment = Alignment.Top
            ) {
                // The row is top-aligned, and the 2dp top padding moves the bullet down from the
                // row's top edge.
                Text(
                    text = "•",
                    modifier = Modifier.padding(top = 2.dp, end = 8.dp),
                    style = TextStyle(
                        color = textColor,
                        fontSize = 16.sp,
                        fontFamily = RobotoRegular
                    )
                )
                // weight(1f) gives the text the width left after the bullet, so long points wrap
                // in their own column beside it.
                Text(
                    text = point,
                    modifier = Modifier.weight(1f),
                    style = TextStyle(
                        color = textColor,
                        fontSize = 16.sp,
                        fontFamily = RobotoRegular,
                        lineHeight = 24.sp
                    )
                )
            }
        }
    }
}
