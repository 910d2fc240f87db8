/*
 * Shows a centered row with a drug icon and one line of text: a muted prefix followed by an
 * accent-colored clickable link. The link calls the caller's onClick. Both parts are built as one
 * annotated string, so they wrap together as a single paragraph.
 */
package com.welrafen.conversationalai.ui.screen.home

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.size
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.LinkAnnotation
import androidx.compose.ui.text.LinkInteractionListener
import androidx.compose.ui.text.buildAnnotatedString
import androidx.compose.ui.text.withLink
import androidx.compose.ui.text.withStyle
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import com.welrafen.conversationalai.R
import com.welrafen.conversationalai.ui.theme.WBMDAISearchTheme
import com.welrafen.conversationalai.ui.theme.aiSearchColors

/**
 * Link to the drug database.
 *
 * Displays a prefix text followed by a clickable drug database link.
 *
 * @param onClick Callback when the link is clicked.
 */
@Composable
fun DrugDatabaseLink(
    onClick: () -> Unit,
) {
    // Two theme colors set the two spans apart. The accent color marks the clickable part and the
    // secondary text color the plain prefix.
    val linkColor = MaterialTheme.aiSearchColors.accent
    val textColor = MaterialTheme.aiSearchColors.secondaryText

    val prefixText = stringResource(R.string.ai_home_drug_info_prefix)
    val linkText = stringResource(R.string.ai_home_drug_database_link)

    // One annotated string is used so one Text can hold both the styled prefix and the clickable
    // range.
    val annotatedString =
        buildAnnotatedString {
            // Non-link part
            withStyle(
                style =
                    AIHomeScreenTokens.body2Style.toSpanStyle().copy(color = textColor),
            ) {
                append(prefixText)
                // The separating space goes inside the prefix span, so it takes the prefix style
                // and is not part of the clickable range.
                append(" ")
            }

            // This is keyed on onClick, so a new listener is made only when a different callback
            // is passed.
            val linkInteractionListener =
                remember(onClick) {
                    LinkInteractionListener { onClick() }
                }

            // Link part
            withLink(
                LinkAnnotation.Clickable(
                    tag = "drug_link",
                    linkInteractionListener = linkInteractionListener,
                ),
            ) {
                // The link style sits inside withLink, so the clickable range covers exactly the
                // styled link text.
                withStyle(
                    style =
                        AIHomeScreenTokens.label2Style.toSpanStyle().copy(color = linkColor),
                ) {
                    append(linkText)
                }
            }
        }

    Row(
        modifier = Modifier.fillMaxWidth(),
        horizontalArrangement =
            Arrangement.spacedBy(
                space = 8.dp,
                alignment = Alignment.CenterHorizontally,
            ),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        // Color.Unspecified keeps the drawable's own colors. The null contentDescription leaves
        // the icon out of accessibility announcements.
        Icon(
            painter = painterResource(R.drawable.ic_drugs_carousel),
            contentDescription = null,
            modifier = Modifier.size(20.dp),
            tint = Color.Unspecified,
        )

        // The LinkAnnotation on the string handles the tap, so Text needs no clickable modifier.
        Text(text = annotatedString)
    }
}

/**
 * The preview passes a no-op callback, so tapping the link does nothing here.
 */
@Preview(name = "Drug Database Link", showBackground = true)
@Composable
private fun DrugDatabaseLinkPreview() {
    WBMDAISearchTheme {
        DrugDatabaseLink(onClick = {})
    }
}
