/*
 * Renders one quiz entry as a full-width card: an icon beside a title of at most two lines, a
 * footer with a fixed label, a bar separator and the item's formatted publish date, and a
 * pill-shaped button underneath. The caller supplies the card colour and two callbacks. onLoaded
 * fires once after the card first enters composition. onOpenFFQItem receives the same item the
 * card was drawn from when the button is tapped. Title, footer and button colours are read from
 * RaltelorTheme.colors, while the card background is left to the caller.
 */
package com.raltelor.android.fastFiveQuestion.ui

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.Button
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import com.raltelor.android.R
import com.raltelor.android.fastFiveQuestion.extensions.formatPublishDate
import com.raltelor.android.landingfeed.model.FeedDataItem
import com.raltelor.android.theme.RaltelorTheme

import wbmd.mobile.eed.models.FFQItem

@Composable
fun FastFiveQuestionCard(
    ffqItem: FFQItem,
    backgroundColor: Color,
    onOpenFFQItem: (FFQItem) -> Unit,
    onLoaded: () -> Unit,
) {
    // The key is the constant Unit, so recomposition with a new ffqItem or new callbacks does not
    // run the effect again. If the card leaves composition and comes back, the effect is a new
    // instance and onLoaded is called again.
    LaunchedEffect(key1 = Unit) { // Ensure effect runs once when composable is first displayed
        onLoaded()
    }

    // The outer box is filled with the divider colour and keeps 1dp of bottom padding that the
    // inner box does not cover. That 1dp strip shows as a divider line under each card.
    Box(Modifier
        .background(RaltelorTheme.colors.divider)
        .fillMaxWidth()
        .padding(bottom = 1.dp)
    ) {
        Box (Modifier
            .background(backgroundColor)
            .fillMaxWidth()
            .padding(16.dp)
        ) {
            Column {
                // The icon takes a fixed 32dp plus a 10dp gap, and the title's weight(1f) gives it
                // all the remaining width. With that, a long title wraps and is ellipsised after
                // two lines instead of pushing the icon out of the row.
                Row(
                    modifier = Modifier
                        .fillMaxWidth()
                        .padding(bottom = 6.dp),
                    horizontalArrangement = Arrangement.End,
                    verticalAlignment = Alignment.Top
                ) {
                    // Color.Unspecified draws the drawable with its own colours instead of tinting
                    // it with the current content colour.
                    Icon(
                        painter = painterResource(id = R.drawable.cases_quizzes),
                        contentDescription = "Quiz",
                        tint = Color.Unspecified,
                        modifier = Modifier
                            .align(Alignment.Top)
                            .padding(end = 10.dp)
                            .size(32.dp),
                    )

                    Text(
                        text = ffqItem.title,
                        modifier = Modifier
                            .align(Alignment.Top)
                            .weight(1f),
                        style = TextStyle(
                            fontSize = 18.sp,
                            fontWeight = FontWeight.Bold,
                            lineHeight = 23.sp,
                            color = RaltelorTheme.colors.ffq.cardTitle
                        ),
                        maxLines = 2,
                        overflow = TextOverflow.Ellipsis,
                    )
                }

                Column {
                    Row(
                        modifier = Modifier.padding(bottom = 12.dp),
                        horizontalArrangement = Arrangement.Start,
                        verticalAlignment = Alignment.Top
                    ) {
                        Text(
                            "Self Assessment",
                            style = footerTextStyle(),
                        )

                        Text(
                            "|",
                            modifier = Modifier.padding(start = 5.dp, end = 5.dp),
                            style = footerTextStyle(),
                        )

                        // The date text comes from the formatPublishDate extension, so how the
                        // date is formatted is decided there, not in this card.
                        Text(
                            text = ffqItem.formatPublishDate,
                            style = footerTextStyle(),
                        )
                    }

                    // The lambda captures the ffqItem from the current composition, so a tap
                    // always reports the item that is currently displayed.
                    Button(
                        onClick = {
                            onOpenFFQItem(ffqItem)
                        },
                        shape = RoundedCornerShape(100.dp),
                        colors = ButtonDefaults.buttonColors(containerColor = RaltelorTheme.colors.ffq.cardButtonBackground),
                        modifier = Modifier
                            .fillMaxWidth()
                            .padding(start = 5.dp, end = 5.dp)
                    ) {
                        Text(
                            stringResource(R.string.take_the_quiz),
                            style = TextStyle(
                                fontSize = 13.sp,
                                lineHeight = 16.sp,
                                fontWeight = FontWeight.Bold,
                                color = RaltelorTheme.colors.ffq.cardButtonTxt
                            ),
                            modifier = Modifier.padding(7.dp)
                        )
                    }
                }
            }
        }
    }
}

@Composable
private fun footerTextStyle() = TextStyle(
    fontSize = 12.sp,
    fontWeight = FontWeight.Normal,
    lineHeight = 16.sp,
    color = RaltelorTheme.colors.ffq.cardDate,
    textAlign = TextAlign.Start
)

@Preview
@Composable
fun FastFiveQuestionCardPreview() {
    // The long title string is meant to exceed two lines at 18sp, so the preview shows the
    // ellipsis and checks that the button keeps its place.
    val ffqItem = FFQItem(
        123,
        123,
        "FAST Five Question, with something related to something but, this is just" +
                " a sample to check if we can handle without affecting the buttons",
        "Do you know the key aspects of risk assessment and their implications in" +
                " early breast cancer? Test yourself with this quick quiz.",
        "January 17, 2023",
        "google.com",
        1233
    )
    val feedDataItem = FeedDataItem(
        sectionStyle = "google.com",
        titleText = "High-Risk Assessment of Early Breast Cancer",
        dateText = "January 17, 2023",
        topic = "FAST Five Question",
        tags = "Do you know the key aspects of risk assessment and their implications in" +
                " early breast cancer? Test yourself with this quick quiz."
    )
    // RaltelorTheme wraps the card so RaltelorTheme.colors, including the backgroundColor
    // argument, resolves in the preview.
    RaltelorTheme {
        // The callbacks are empty, so tapping the button or loading the card in the preview has no
        // effect.
        FastFiveQuestionCard(
            ffqItem = ffqItem,
            backgroundColor = RaltelorTheme.colors.ffq.cardBackground,
            onOpenFFQItem = {

            },
            onLoaded = {

            }
        )
    }
}
