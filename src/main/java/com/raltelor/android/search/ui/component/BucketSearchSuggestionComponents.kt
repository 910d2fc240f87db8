/*
 * Renders a search suggestion message as Compose UI and picks one of three layouts from the
 * message's suggestionMode. The extension composable wraps the chosen layout in a full-width
 * column with 16dp padding and passes the message and only the callbacks that layout uses to a
 * private content composable. Clicks go back out through two callbacks: onSuggestionClick gets the
 * corrected query and 0, and onSearchInsteadClick gets the user's original query. Both callbacks
 * default to no-ops, so the item can be drawn without any click handling.
 */
package com.raltelor.android.search.ui.component

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.SpanStyle
import androidx.compose.ui.text.buildAnnotatedString
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextDecoration
import androidx.compose.ui.text.withStyle
import androidx.compose.ui.unit.dp
import com.raltelor.android.R
import com.raltelor.android.activity.search.model.SearchSuggestionMsg

/**
 * Search suggestion item composable
 */
@Composable
fun SearchSuggestionMsg.BucketSearchSearchSuggestionItem(
    onSuggestionClick: (String, Int) -> Unit = { _, _ -> },
    onSearchInsteadClick: (String) -> Unit = { _ -> }
) {
    Column(
        modifier = Modifier
            .fillMaxWidth()
            .padding(16.dp)
    ) {
        // 1: no results, 3: auto-corrected search, 4: suggestion offer
        when (suggestionMode) {
            // Mode 1 shows the original query with search tips and passes neither callback.
            1 -> {
                NoResultsContent(this@BucketSearchSearchSuggestionItem)
            }
            // Mode 3 shows the corrected query as plain bold text and makes the original query the
            // clickable link, so the user can go back to what they typed.
            3 -> {
                AutoCorrectSearchContent(
                    msg = this@BucketSearchSearchSuggestionItem,
                    onSuggestionClick = onSuggestionClick,
                    onSearchInsteadClick = onSearchInsteadClick
                )
            }
            // Mode 4 makes the corrected query itself the link, so onSearchInsteadClick is not
            // passed here.
            4 -> {
                SuggestionOfferContent(
                    msg = this@BucketSearchSearchSuggestionItem,
                    onSuggestionClick = onSuggestionClick
                )
            }
            else -> {
                // Default case - no content
            }
        }
    }
}

/**
 * Draws two lines. The first names the corrected query in bold and cannot be clicked. The second
 * shows the original query, underlined in link colour, as a clickable target.
 */
@Composable
private fun AutoCorrectSearchContent(
    msg: SearchSuggestionMsg,
    onSuggestionClick: (String, Int) -> Unit,
    onSearchInsteadClick: (String) -> Unit
) {
    val showResultsFor = stringResource(R.string.show_results_for)
    val searchInsteadFor = stringResource(R.string.search_instead_for)
    
    Column(
        modifier = Modifier.padding(vertical = 8.dp)
    ) {
        Text(
            text = buildAnnotatedString {
                append(showResultsFor)
                append(" ")
                withStyle(
                    style = SpanStyle(
                        fontWeight = FontWeight.Bold
                    )
                ) {
                    // A null corrected query adds an empty bold span, so the line shows only the
                    // prefix and a trailing space.
                    append(msg.autoCorrectedQuery ?: "")
                }
            },
            style = SearchTextStyles.bodyText
        )
        
        Spacer(modifier = Modifier.height(4.dp))
        
        Text(
            text = buildAnnotatedString {
                append(searchInsteadFor)
                append(" ")
                withStyle(
                    style = SpanStyle(
                        color = colorResource(R.color.link_blue),
                        textDecoration = TextDecoration.Underline
                    )
                ) {
                    append(msg.userQuery ?: "")
                }
            },
            modifier = Modifier.clickable {
                // With a null userQuery the row still renders and takes clicks, but the callback
                // is never invoked.
                msg.userQuery?.let { onSearchInsteadClick(it) }
            },
            style = SearchTextStyles.bodyText
        )
    }
}

/**
 * Draws a single line in which the corrected query, underlined in link colour, is the click
 * target.
 */
@Composable
private fun SuggestionOfferContent(
    msg: SearchSuggestionMsg,
    onSuggestionClick: (String, Int) -> Unit
) {
    val showResultsFor = stringResource(R.string.show_results_for)
    
    Column(
        modifier = Modifier.padding(vertical = 8.dp)
    ) {
        Text(
            text = buildAnnotatedString {
                append(showResultsFor)
                append(" ")
                withStyle(
                    style = SpanStyle(
                        color = colorResource(R.color.link_blue),
                        textDecoration = TextDecoration.Underline
                    )
                ) {
                    append(msg.autoCorrectedQuery ?: "")
                }
            },
            modifier = Modifier.clickable {
                // The Int argument is always 0 here. A null corrected query leaves the click as a
                // no-op.
                msg.autoCorrectedQuery?.let { query ->
                    onSuggestionClick(query, 0)
                }
            },
            style = SearchTextStyles.bodyText
        )
    }
}

@Composable
private fun NoResultsContent(msg: SearchSuggestionMsg) {
    Column(
        modifier = Modifier.padding(vertical = 8.dp)
    ) {
        // no_results is a format string that takes the user's query as its argument, and a null
        // query is passed as an empty string.
        Text(
            text = stringResource(R.string.no_results, msg.userQuery ?: ""),
            style = SearchTextStyles.bodyText
        )
        
        Spacer(modifier = Modifier.height(8.dp))
        
        // The tips are shown only in the no-results layout.
        SearchTipsContent()
    }
}

/**
 * Draws a fixed heading and three bulleted tips that do not depend on any message data.
 */
@Composable
private fun SearchTipsContent() {
    // Has no padding of its own, so it relies on the spacing of the enclosing NoResultsContent
    // column.
    Column(
        modifier = Modifier
    ) {
        Text(
            text = stringResource(R.string.search_tips),
            style = SearchTextStyles.tipsHeading
        )
        
        Spacer(modifier = Modifier.height(4.dp))
        
        // The bullet and space are added in code, so the tip resources hold only the tip text.
        Text(
            text = "• ${stringResource(R.string.search_tip1)}",
            style = SearchTextStyles.tipsBody
        )
        
        Text(
            text = "• ${stringResource(R.string.search_tip2)}",
            style = SearchTextStyles.tipsBody
        )
        
        Text(
            text = "• ${stringResource(R.string.search_tip3)}",
            style = SearchTextStyles.tipsBody
        )
    }
}
