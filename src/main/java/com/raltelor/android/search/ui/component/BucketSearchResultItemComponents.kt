/*
 * Compose building blocks for a bucketed search results list: a bucket header with a "View All"
 * action, tappable rows for reference items and articles, a closing row that hands the current
 * query to an external search, and shared label-and-arrow content for view-all buttons. None of
 * these composables holds state. Each one draws from the data it is given and passes taps to
 * caller-supplied lambdas, so the caller handles all navigation. The header and the
 * external-search row end with BucketSearchHeaderDivider, which separates the sections.
 */
package com.raltelor.android.search.ui.component

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.material.Icon
import androidx.compose.material.Text
import androidx.compose.material.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.raltelor.android.R
import com.raltelor.android.activity.search.model.CRData
import com.raltelor.android.parser.model.Article
import androidx.compose.foundation.layout.RowScope

@Composable
fun BucketSearchContentBucketHeader(
    title: String,
    onViewAllClick: () -> Unit
) {
    // The divider comes after the Row inside the Column, so it runs full width below both the
    // title and the button.
    Column {
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .padding(horizontal = 16.dp),
            horizontalArrangement = Arrangement.SpaceBetween,
            verticalAlignment = Alignment.CenterVertically
        ) {
            Text(
                text = title,
                style = SearchTextStyles.bucketHeaderTitle
            )

            TextButton(onClick = onViewAllClick) {
                Text(
                    text = "View All",
                    fontSize = 14.sp,
                    color = colorResource(R.color.conversational_ai_sourcePillText)
                )
            }
        }

        BucketSearchHeaderDivider()
    }
}

@Composable
fun BucketSearchReferenceItem(
    item: CRData,
    onClick: (CRData) -> Unit = {}
) {
    // clickable comes before padding, so the touch area and ripple cover the padded edges of the
    // row as well as the content.
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .clickable { onClick(item) }
            .padding(horizontal = 16.dp, vertical = 12.dp),
        horizontalArrangement = Arrangement.SpaceBetween,
        verticalAlignment = Alignment.CenterVertically
    ) {
        // weight(1f) gives the title all width left after the icon, so long titles wrap and never
        // push the icon off screen; a null title shows as empty text.
        Text(
            text = item.title.orEmpty(),
            modifier = Modifier
                .weight(1f)
                .padding(end = 16.dp),
            style = SearchTextStyles.itemTitle
        )

        // Picks the icon from the type code: "C" gives calculator, "D" gives drugs, and "T" gives
        // conditions only when crType is 0. Any other value, including null, falls back to
        // scissors_icon. For example, type "T" with crType 2 shows scissors_icon.
        val iconResId = when (item.type) {
            "C" -> R.drawable.calculator
            "D" -> R.drawable.drugs3x
            "T" -> if (item.crType == 0) R.drawable.conditions3x else R.drawable.scissors_icon
            else -> R.drawable.scissors_icon
        }

        // The icon is decorative (null contentDescription), so screen readers announce only the
        // title.
        Icon(
            painter = painterResource(iconResId),
            contentDescription = null,
            modifier = Modifier.size(16.dp),
            tint = colorResource(R.color.conversational_ai_releaseTypeText)
        )
    }
}

/**
 * As an extension on Article, it reads mTitle and mContentTypeDate from the receiver, so it is
 * called as article.BucketSearchArticleItem { ... }.
 */
@Composable
fun Article.BucketSearchArticleItem(
    onClick: () -> Unit
) {
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .clickable(onClick = onClick)
            .padding(horizontal = 16.dp, vertical = 12.dp),
        horizontalArrangement = Arrangement.SpaceBetween,
        verticalAlignment = Alignment.CenterVertically
    ) {
        Column(
            modifier = Modifier.weight(1f)
        ) {
            Text(
                text = mTitle.orEmpty(),
                style = SearchTextStyles.articleTitle
            )

            // A date row is shown only if the date is non-null and non-empty. With "" no Text and
            // no 4dp top gap are added, so the title alone is centred against the arrow.
            mContentTypeDate?.takeIf { it.isNotEmpty() }?.let { date ->
                Text(
                    text = date,
                    modifier = Modifier.padding(top = 4.dp),
                    style = SearchTextStyles.articleDate
                )
            }
        }

        Icon(
            painter = painterResource(R.drawable.ic_bucket_search_arrow_right),
            contentDescription = null,
            modifier = Modifier
                .padding(start = 8.dp)
                .size(20.dp),
            tint = colorResource(R.color.conversational_ai_titleText)
        )
    }
}

@Composable
fun BucketSearchExternalSearchDriverItem(
    query: String,
    onExternalSearchClick: () -> Unit
) {
    Column(
        modifier = Modifier.fillMaxWidth(),
        verticalArrangement = Arrangement.Center,
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        // TextButton content is laid out in a Row, so the label and arrow sit side by side. The
        // query fills the format argument of the string resource.
        TextButton(
            onClick = onExternalSearchClick,
            modifier = Modifier.padding(horizontal = 16.dp)
        ) {
            Text(
                text = stringResource(R.string.bucket_search_see_all_results_for, query),
                style = SearchTextStyles.viewAllLink
            )

            Icon(
                painter = painterResource(R.drawable.ic_bucket_search_arrow_right),
                contentDescription = null,
                modifier = Modifier.padding(start = 4.dp),
                tint = colorResource(R.color.conversational_ai_releaseTypeText)
            )
        }

        BucketSearchHeaderDivider()
    }
}

/**
 * A RowScope content lambda that can be passed straight as the content of a TextButton or another
 * Row-based button. It places the localized label with a 20dp arrow 4dp to its right.
 */
internal val viewAllButtonContent: @Composable RowScope.() -> Unit = {
    Text(
        text = stringResource(R.string.view_all),
        style = SearchTextStyles.viewAllLink
    )
    Icon(
        painter = painterResource(R.drawable.ic_bucket_search_arrow_right),
        contentDescription = null,
        modifier = Modifier
            .padding(start = 4.dp)
            .size(20.dp),
        tint = colorResource(R.color.conversational_ai_releaseTypeText)
    )
}
